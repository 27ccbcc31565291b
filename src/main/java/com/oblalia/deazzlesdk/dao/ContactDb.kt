/*
 * Holds one contact as three mutable fields (object id, name, phone number) and compares, hashes
 * and prints it by value over all three.
 */
package com.oblalia.deazzlesdk.dao

class ContactDb{
    var object_id:String? = null
    var name:String? = null
    /**
     * Starts at 0, not null, so a contact whose number is never set still hashes and compares on
     * this field.
     */
    var phone_number:Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is ContactDb)
            return false

        if (object_id == other.object_id && name == other.name && phone_number == other.phone_number)
            return true

        return false
    }

    override fun hashCode(): Int {
        var result = object_id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + phone_number.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContactDb(object_id=$object_id, name=$name, phone_number=$phone_number)"
    }


}
