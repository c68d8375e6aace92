/*
 * Maps device name strings to flags and numeric categories by exact, case-sensitive matching in
 * `when` blocks, and also holds two name arrays and one shared mutable flag. Most lookups trim
 * surrounding whitespace first, but isUnpair does not, so a padded name can be classified
 * differently there. Every lookup returns a fixed fallback for any unlisted name, including an
 * empty one. The lists overlap without matching one another, so one result cannot be inferred from
 * another.
 */
package com.obvomex.bluetoothlib.utils

object DeviceConstant {

    /**
     * Two entries differ only in letter case; each casing is listed separately because matching in
     * this object is case-sensitive.
     */
    val speaker = arrayOf(
        "Tribit StormBox Flow",
        "Tribit XSound Go",
        "Tribit XSound Plus 2",
        "Tribit ThunderBox Plus 2",
        "Tribit StormBox 2",
        "Tribit StormBox Mini+",
        "Tribit StormBox Lava",
        "Tribit StormBox Max",
        "Tribit StormBox Micro 3",
        "Tribit StormBox Pro",
        "TRIBIT XSound Go"
        )

    /**
     * Returns the speakerLight array itself, not a copy, so writes into the returned array change
     * what every caller sees.
     */
    fun getSpeakerLight(): Array<String> = speakerLight

    /**
     * Set while the app switches the connection between the two speakers of a TWS pair.
     */
    var isTwsSwitch = false

    /**
     * The getter is renamed for the JVM because its default name would clash with
     * getSpeakerLight() above.
     */
    @get:JvmName("speakerLightNames")
    val speakerLight = arrayOf(
        "Tribit AquaEase",
        "Tribit StormBox Mini+",
        "Tribit XSound Mega",
        "Tribit StormBox Blast",
        "Tribit StormBox Blast 2",
        "TRIBIT StormBox Blast 2"
    )

    /**
     * Returns false only for the listed names and true for everything else, including empty or
     * unknown names; the name is not trimmed, so a trailing space turns a listed name into true.
     */
    fun isUnpair(blueName: String) :Boolean{
        return when(blueName)
        {
            "Tribit QuietPlus 81",
            "LE_Tribit StormBox 51",
            "Tribit StormBox Max",
            "Tribit StormBox Micro 3",
            "TRIBIT StormBox Blast 2",
            "Tribit StormBox Lava",
            "Tribit FlyBuds C3",
            "Tribit StormBox Blast 2",
            "Tribit PocketGo",
            "TRIBIT XSound Go",
            "Tribit StormBox Mini+"-> false
            else -> true
        }
    }
    /**
     * True only for an exact match after trimming, so a listed name with a leading space still
     * passes. A few names that deviceType and devicePage place in group 1 or 2 are absent here.
     */
    fun isSupportedDevice(name: String) : Boolean{
        return when(name.trim())
        {
            "Tribit XSound Go",
            "Tribit XSound Mega",
            "Tribit AquaEase",
            "Tribit StormBox Blast",
            "Tribit StormBox Mini+",
            "TRIBIT XSound Go",
            "Tribit XSound Plus 2",
            "FlyBuds 3",
            "Tribit StormBox 2",
            "Tribit StormBox Max",
            "Tribit StormBox Pro",
            "Tribit StormBox Blast 2",
            "Tribit FlyBuds C1",
            "Tribit FlyBuds C2",
            "Tribit FlyBuds C1 Pro",
            "Tribit PocketGo",
            "Tribit StormBox Micro 2",
            "Tribit StormBox Micro 3",
            "Tribit OpenGo",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava",
            "TRIBIT StormBox Blast 2",
            "Tribit SolarBuds C2",
            "Tribit MoveBuds H1"
                -> true

            else -> false
        }
    }

    /**
     * Returns 1 or 2 for the two listed groups and 3 for any other trimmed name; one name in group
     * 1 here is in group 2 of devicePage, so the two are not interchangeable.
     */
    fun deviceType(name: String) : Int {
        return when(name.trim())
        {
            "Tribit XSound Go",
            "Tribit XSound Mega",
            "Tribit AquaEase",
            "Tribit StormBox Blast",
            "Tribit StormBox Mini+",
            "TRIBIT XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "Tribit QuietPlus 81",
            "LE_Tribit StormBox 51",
            "Tribit StormBox Max",
            "Tribit StormBox Pro",
            "Tribit StormBox Blast 2",
            "Tribit PocketGo",
            "Tribit StormBox Micro 2",
            "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava",
            "TRIBIT StormBox Blast 2"
            -> 1
            "Tribit FlyBuds C1",
            "Tribit FlyBuds C2",
            "FlyBuds 3",
            "Tribit FlyBuds C3",
            "Tribit FlyBuds C1 Pro",
            "Tribit OpenGo",
            "Tribit SolarBuds C2",
            "Tribit MoveBuds H1"-> 2
            else -> 3
        }
    }

    /**
     * Unlike the other lookups, the fallback here is 0, not 3; only three names yield 1.
     */
    fun deviceConnectType(name: String) : Int {
        return when(name.trim())
        {
            "Tribit PocketGo",
            "Tribit StormBox Mini+",
            "TRIBIT XSound Go"
               -> 1

            else -> 0
        }
    }

    /**
     * Accepts null: name?.trim() is then null, matches no branch, and the result is 3, the same as
     * for an unknown name.
     */
    fun devicePage(name: String?) :Int
    {
        return when(name?.trim())
        {
            "Tribit XSound Go",
            "Tribit XSound Mega",
            "Tribit AquaEase",
            "Tribit StormBox Blast",
            "Tribit StormBox Mini+",
            "TRIBIT XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "LE_Tribit StormBox 51",
            "Tribit StormBox Max",
            "Tribit StormBox Pro",
            "Tribit StormBox Blast 2",
            "Tribit PocketGo",
            "Tribit StormBox Micro 2",
            "Tribit StormBox Micro 3",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava",
            "TRIBIT StormBox Blast 2"
                -> 1

            "Tribit QuietPlus 81",
            "Tribit FlyBuds C1",
            "Tribit FlyBuds C2",
            "Tribit FlyBuds C3",
            "FlyBuds 3",
            "Tribit FlyBuds C1 Pro",
            "Tribit OpenGo",
            "Tribit SolarBuds C2",
            "Tribit MoveBuds H1"
                -> 2

            else -> 3
        }
    }

    /**
     * True for four trimmed names, two of which are the same name in different letter case.
     */
    fun isEqSize10(name: String) : Boolean {
        return when(name.trim())
        {
            "Tribit FlyBuds C3",
            "Tribit StormBox Lava",
            "Tribit StormBox Blast 2",
            "TRIBIT StormBox Blast 2"
                -> true

            else -> false
        }
    }
}
