/*
 * Serializable value pairing a display name with a dialing area code; equality and hashing use
 * both fields.
 */
package app.pay.model

import java.io.Serializable

class AreaCode constructor(var name: String = "", var area: String = "") : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AreaCode) return false

        if (name != other.name) return false
        if (area != other.area) return false

        return true
    }

    override fun hashCode(): Int {
        // Matches equals: objects equal in name and area get the same hash.
        return 31 * name.hashCode() + area.hashCode()
    }

    override fun toString(): String {
        return "AreaCode(name=$name, area=$area)"
    }
}
