/*
 * Keeps one SMS row with its uuid key, message text, time, numeric id, sender address and upload
 * flag. Every field takes part in equality and hashing, so two rows that differ only in uploaded
 * are unequal and usually hash differently. toString prints all six fields in declaration order,
 * for logging.
 */
package com.oblalia.deazzlesdk.dao

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One raw SMS kept in table smsdb (msg holds the encoded text). ReportDao.getSettings reads it.
 */
@Entity(tableName = "smsdb")
class SmsDB
    (
    @field:PrimaryKey @field:NonNull @field:ColumnInfo(name = "uuid") val uuid: String,
    @field:NonNull @field:ColumnInfo(name = "msg") val msg: String,
    @field:ColumnInfo(name = "time") val time : Long,
    @field:ColumnInfo(name = "id") val id : Int,
    @field:NonNull @field:ColumnInfo(name = "address") val address : String,
    @field:ColumnInfo(name = "uploaded") val uploaded : Boolean
    ) {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is SmsDB)
            return false
        // Checks all six fields. A re-read row that matches in uuid but has a changed uploaded
        // flag is therefore a different value.
        if (uuid == other.uuid && msg == other.msg && time == other.time && id == other.id
            && address == other.address && uploaded == other.uploaded)
            return true
        return false
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + msg.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + address.hashCode()
        // uploaded is folded last as 1 or 0. Flipping it alone therefore changes the hash by
        // exactly 1, for example from h to h + 1 when it turns true.
        result = 31 * result + (if (uploaded) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SmsDB(uuid=$uuid, msg=$msg, time=$time, id=$id, address=$address, uploaded=$uploaded)"
    }

}
