package com.oblalia.deazzlesdk.dao

class SmsDB
    (
    val uuid: String,
    val msg: String,
    val time : Long,
    val id : Int,
    val address : String,
    val uploaded : Boolean
    ) {

    // Equal only when all six fields match, uploaded included. The same message before and after
    // upload therefore compares unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is SmsDB)
            return false
        if (uuid == other.uuid && msg == other.msg && time == other.time && id == other.id
            && address == other.address && uploaded == other.uploaded)
            return true
        return false
    }

    // Hashes all six fields in declaration order, with uploaded counted as 1 or 0.
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + msg.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + (if (uploaded) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SmsDB(uuid=$uuid, msg=$msg, time=$time, id=$id, address=$address, uploaded=$uploaded)"
    }

}
