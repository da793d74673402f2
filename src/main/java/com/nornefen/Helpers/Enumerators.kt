/*
 * Groups the app's small fixed vocabularies as nested enums: calendar view modes, staff roles,
 * account roles, date patterns and task status strings.
 */
package com.nornefen.Helpers

import java.io.Serializable

class Enumerators {
    enum class OptionCalendar {
        DAY,
        WEEK
    }

    enum class StaffRoles {
        author, executor, observer
    }

    /**
     * Each `value` equals the constant's own name.
     */
    enum class Roles(val value : String): Serializable {

        ROLE_USER("ROLE_USER"), ROLE_OWNER("ROLE_OWNER"), ROLE_INTEGRATION("ROLE_INTEGRATION"), ROLE_SUPER_ADMIN("ROLE_SUPER_ADMIN")
    }

    /**
     * The patterns use Java date-format syntax. `server` parses a numeric zone offset, while
     * `serverOldFormat` treats the trailing Z as a quoted literal with milliseconds before it.
     */
    enum class TIMESTANDARTS(val value : String) {
        server("yyyy-MM-dd'T'HH:mm:ssZ"), serverDate("yyyy-MM-dd"), serverOldFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), app("dd.MM.yyyy"), appWithTime("dd.MM.yyyy HH:mm"), hours24("HH:mm"), dayofweekanddate("EEEE, dd.MM.yyyy"), appYearCut("dd.MM.yy")
    }
    enum class TaskStatuses(val value : String){
        NEW("new"), WORK("work"), CLOSE("close")
    }
}
