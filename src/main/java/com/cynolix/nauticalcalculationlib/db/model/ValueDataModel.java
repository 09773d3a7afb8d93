/*
 * Pairs a numeric id with a single text value and carries both across Android parcels. reset sets
 * the defaults to -1 and empty text, and equals and hashCode compare the same two fields.
 * writeToParcel and the Parcel constructor must keep the id first and the value second.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueDataModel implements Parcelable,Cloneable
{
    protected Long   id;
    protected String value;


    public ValueDataModel()
    {
        super();

        reset();

    }

    @Override
    public ValueDataModel clone()
    {
        ValueDataModel result = null;
        try
        {
            // Shallow copy; both fields are immutable, so the copy and the original can then be
            // changed independently.
            result = (ValueDataModel) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     *
     * @return the id
     */
    public Long getId()
    {
        return id;
    }

    /**
     * @return the value
     */
    public String getValue()
    {
        return value;
    }

    public void reset()
    {
        this.id = -1L;
        this.value = "";
    }

    /**
     * Set l'id
     * @param id
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;

        // Uses the exact runtime class, so a subclass instance never equals a plain
        // ValueDataModel.
        if(null == obj || this.getClass() != obj.getClass())
            return false;

        ValueDataModel other = (ValueDataModel) obj;

        if(!this.id.equals(other.id))
            return false;

        if(!this.value.equals(other.value))
            return false;


        return true;
    }

    @Override
    public int hashCode()
    {
        // A null field contributes 0; for example, id -1 and an empty value give 31 times
        // Long.hashCode of -1, plus 0.
        int result = (id != null) ? id.hashCode() : 0;
        result = 31 * result + ((value != null) ? value.hashCode() : 0);
        return result;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // Skips any null field instead of printing it, so the text for an object read from a
        // parcel with a null value shows only the id.
        final StringBuilder sb = new StringBuilder();
        sb.append("ValueDataModel[");
        if(id != null)
        {
            sb.append("id_value=");
            sb.append(id.toString());
            sb.append(", ");
        }
        if(value != null)
        {
            sb.append("value=");
            sb.append(value);
        }

        sb.append("]");
        return sb.toString();
    }


    public static final Creator<ValueDataModel> CREATOR = new ValueDataModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written before the value, matching the read order in the Parcel constructor.
        // The id must be non-null, because writeLong takes a primitive long.
        dest.writeLong(this.id);
        dest.writeString(this.value);
    }

    public ValueDataModel(Parcel in) {
        this.id = in.readLong();
        this.value = in.readString();
    }
}
