/*
 * Maps each resource name to its path segment. Every segment starts with a slash except Default,
 * which is empty. Refresh ends in an open `refresh_token=` query parameter, so it only forms a
 * full path with a token value appended after it.
 */
package com.nornefen.Helpers

enum class EnumPath(val path : String) {
    Default(""),
    Attributes("/attributes"),
    BotChat("/bot_chats"),
    BotType("/bot_types"),
    Brandline("/brandlines"),
    Brand("/brands"),
    Code("/codes"),
    Comment("/comments"),
    Company("/companies"),
    Contract("/contracts"),
    Department("/departments"),
    Enterprise("/enterprises"),
    Holding("/holdings"),
    Lang("/langs"),
    LocalizationType("/localization_types"),
    Manufacturer("/manufacturers"),
    MediaObject("/media_objects"),
    Notification("/notifications"),
    PackKind("/pack_kinds"),
    PackType("/pack_types"),
    Permission("/permissions"),
    PriceType("/price_types"),
    ProductLocalization("/product_localizations"),
    Product("/products"),
    Reports("/reports"),
    Staff("/staff"),
    Tags("/tags"),
    TaskStatuses("/task_statuses"),
    Tasks("/tasks"),
    UserGroup("/user_groups"),
    User("/users"),
    Token("/token"),
    Refresh("/token/refresh?refresh_token="),
    Work_logs("/work_logs")
}
