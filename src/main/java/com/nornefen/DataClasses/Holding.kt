/*
 * Declares Holding as an empty class with no properties.
 */
package com.nornefen.DataClasses

class Holding
