/*
 * Holds one geographic coordinate as text parts: a value, degree, minute, decimal minute and
 * second string for latitude and for longitude, plus a north flag, an east flag and a Long id. A
 * new instance starts from reset(), so the id is -1, every string is empty and both flags are
 * false. Instances travel between Android components as a Parcelable, with writeToParcel and the
 * Parcel constructor handling the fields in one fixed order. equals compares all thirteen fields,
 * and clone makes a field-by-field copy.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CoordinateDataModel
        implements
        android.os.Parcelable,
        Cloneable {

    /**
     * Set to -1 by reset(); changed only through setId.
     */
    protected Long id;

    protected String latitudeValue;
    protected String latitudeDegree;
    protected String latitudeMinute;
    protected String latitudeMinuteDecimal;
    protected String latitudeSecond;
    protected Boolean latitudeIsNorth;


    protected String longitudeValue;
    protected String longitudeDegree;
    protected String longitudeMinute;
    protected String longitudeMinuteDecimal;
    protected String longitudeSecond;
    protected Boolean longitudeIsEast;


    /**
     * Calling reset() means a fresh instance has no null field for equals or writeToParcel to
     * meet.
     */
    public CoordinateDataModel() {
        reset();
    }

    public Long getId() {
        return id;
    }

    public String getLatitudeDegree() {
        return latitudeDegree;
    }

    public void setLatitudeMinuteDecimal(String latitudeMinuteDecimal) {
        this.latitudeMinuteDecimal = latitudeMinuteDecimal;
    }

    public String getLatitudeMinute() {
        return latitudeMinute;
    }

    public void setLatitudeMinute(String latitudeMinute) {
        this.latitudeMinute = latitudeMinute;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain CoordinateDataModel.
        if (CoordinateDataModel.class != obj.getClass())
            return false;

        CoordinateDataModel CoordinateRecord = (CoordinateDataModel) obj;

        // The id takes part in equality, so two records with identical coordinates but ids 3 and 4
        // compare unequal.
        if (!id.equals(CoordinateRecord.id))
            return false;
        if (!latitudeValue.equals(CoordinateRecord.latitudeValue))
            return false;
        if (!latitudeDegree.equals(CoordinateRecord.latitudeDegree))
            return false;
        if (!latitudeMinute.equals(CoordinateRecord.latitudeMinute))
            return false;
        if (!latitudeMinuteDecimal
                .equals(CoordinateRecord.latitudeMinuteDecimal))
            return false;
        if (!latitudeSecond.equals(CoordinateRecord.latitudeSecond))
            return false;
        if (!latitudeIsNorth.equals(CoordinateRecord.latitudeIsNorth))
            return false;
        if (!longitudeValue.equals(CoordinateRecord.longitudeValue))
            return false;
        if (!longitudeDegree.equals(CoordinateRecord.longitudeDegree))
            return false;
        if (!longitudeMinute.equals(CoordinateRecord.longitudeMinute))
            return false;
        if (!longitudeMinuteDecimal
                .equals(CoordinateRecord.longitudeMinuteDecimal))
            return false;
        if (!longitudeSecond.equals(CoordinateRecord.longitudeSecond))
            return false;
        if (!longitudeIsEast.equals(CoordinateRecord.longitudeIsEast))
            return false;

        return true;
    }

    public String getLatitudeSecond() {
        return latitudeSecond;
    }

    public String getLatitudeValue() {
        return latitudeValue;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }


    public void setLongitudeSecond(String longitudeSecond) {
        this.longitudeSecond = longitudeSecond;
    }

    public void setLongitudeValue(String longitudeValue) {
        this.longitudeValue = longitudeValue;
    }

    public String getLongitudeDegree() {
        return longitudeDegree;
    }

    public String getLongitudeMinuteDecimal() {
        return longitudeMinuteDecimal;
    }

    public String getLongitudeSecond() {
        return longitudeSecond;
    }

    public String getLongitudeValue() {
        return longitudeValue;
    }

    /**
     * Clears the id as well as the coordinate parts, so a reused instance keeps nothing of its
     * earlier record.
     */
    public void reset() {
        this.id = (long) -1;
        this.latitudeValue = "";
        this.latitudeDegree = "";
        this.latitudeMinute = "";
        this.latitudeMinuteDecimal = "";
        this.latitudeSecond = "";
        this.latitudeIsNorth = false;
        this.longitudeValue = "";
        this.longitudeDegree = "";
        this.longitudeMinute = "";
        this.longitudeMinuteDecimal = "";
        this.longitudeSecond = "";
        this.longitudeIsEast = false;
    }

    @Override
    public String toString() {
        // Fields that are null are left out. The key names, such as "id_coordinare", are written
        // exactly as they appear here.
        StringBuilder sb = new StringBuilder();
        sb.append("CoordinateDataModel[");
        if (id != null) {
            sb.append("id_coordinare=");
            sb.append(id);
            sb.append(", ");
        }
        if (latitudeValue != null) {
            sb.append("latitude_value=");
            sb.append(latitudeValue);
            sb.append(", ");
        }
        if (latitudeDegree != null) {
            sb.append("latitude_degree=");
            sb.append(latitudeDegree);
            sb.append(", ");
        }
        if (latitudeMinute != null) {
            sb.append("latitude_minute=");
            sb.append(latitudeMinute);
            sb.append(", ");
        }
        if (latitudeMinuteDecimal != null) {
            sb.append("latitude_minute_decimal=");
            sb.append(latitudeMinuteDecimal);
            sb.append(", ");
        }
        if (latitudeSecond != null) {
            sb.append("latitude_second=");
            sb.append(latitudeSecond);
            sb.append(", ");
        }
        if (latitudeIsNorth != null) {
            sb.append("latitude_is_nord=");
            sb.append(latitudeIsNorth);
            sb.append(", ");
        }
        if (longitudeValue != null) {
            sb.append("longitude_value=");
            sb.append(longitudeValue);
            sb.append(", ");
        }
        if (longitudeDegree != null) {
            sb.append("longitude_degree=");
            sb.append(longitudeDegree);
            sb.append(", ");
        }
        if (longitudeMinute != null) {
            sb.append("longitude_minute=");
            sb.append(longitudeMinute);
            sb.append(", ");
        }
        if (longitudeMinuteDecimal != null) {
            sb.append("longitude_minute_decimal=");
            sb.append(longitudeMinuteDecimal);
            sb.append(", ");
        }
        if (longitudeSecond != null) {
            sb.append("longitude_second=");
            sb.append(longitudeSecond);
            sb.append(", ");
        }
        if (longitudeIsEast != null) {
            sb.append("longitude_is_est=");
            sb.append(longitudeIsEast);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Android finds the unparcelling factory through this public static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new CoordinateDataModelCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (id, six latitude parts, six longitude parts) must match the Parcel
        // constructor exactly. Each flag is written as an int, so true becomes 1 and false becomes
        // 0.
        dest.writeLong(this.id);
        dest.writeString(this.latitudeValue);
        dest.writeString(this.latitudeDegree);
        dest.writeString(this.latitudeMinute);
        dest.writeString(this.latitudeMinuteDecimal);
        dest.writeString(this.latitudeSecond);
        dest.writeInt(this.latitudeIsNorth ? 1 : 0);

        dest.writeString(this.longitudeValue);
        dest.writeString(this.longitudeDegree);
        dest.writeString(this.longitudeMinute);
        dest.writeString(this.longitudeMinuteDecimal);
        dest.writeString(this.longitudeSecond);
        dest.writeInt(this.longitudeIsEast ? 1 : 0);
    }

    public CoordinateDataModel(Parcel source) {
        // The fields are read back in the same order they were written. Swapping any two reads
        // would put one part's text into another field.
        this.id = source.readLong();
        this.latitudeValue = source.readString();
        this.latitudeDegree = source.readString();
        this.latitudeMinute = source.readString();
        this.latitudeMinuteDecimal = source.readString();
        this.latitudeSecond = source.readString();
        // Only the value 1 reads back as true; any other int becomes false.
        this.latitudeIsNorth = source.readInt() == 1;

        this.longitudeValue = source.readString();
        this.longitudeDegree = source.readString();
        this.longitudeMinute = source.readString();
        this.longitudeMinuteDecimal = source.readString();
        this.longitudeSecond = source.readString();
        this.longitudeIsEast = source.readInt() == 1;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatitudeSecond(String latitudeSecond) {
        this.latitudeSecond = latitudeSecond;
    }

    public Boolean getLatitudeIsNorth() {
        return latitudeIsNorth;
    }

    @Override
    public CoordinateDataModel clone() {
        CoordinateDataModel result;
        try {
            // Object.clone copies the field references. Because String, Long and Boolean are
            // immutable and every setter replaces a reference, changing the copy never alters the
            // original.
            result = (CoordinateDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this exception is not expected here; it is
            // wrapped as unchecked so callers need no try block.
            throw new RuntimeException(e);
        }
        return result;
    }

    public void setLongitudeDegree(String longitudeDegree) {
        this.longitudeDegree = longitudeDegree;
    }

    public String getLatitudeMinuteDecimal() {
        return latitudeMinuteDecimal;
    }

    public void setLatitudeValue(String latitudeValue) {
        this.latitudeValue = latitudeValue;
    }

    public void setLongitudeMinute(String longitudeMinute) {
        this.longitudeMinute = longitudeMinute;
    }

    public void setLongitudeMinuteDecimal(String longitudeMinuteDecimal) {
        this.longitudeMinuteDecimal = longitudeMinuteDecimal;
    }

    public Boolean getLongitudeIsEast() {
        return longitudeIsEast;
    }

    public String getLongitudeMinute() {
        return longitudeMinute;
    }

    public void setLatitudeDegree(String latitudeDegree) {
        this.latitudeDegree = latitudeDegree;
    }

    public void setLongitudeIsEast(Boolean longitudeIsEast) {
        this.longitudeIsEast = longitudeIsEast;
    }

    public void setLatitudeIsNorth(Boolean latitudeIsNorth) {
        this.latitudeIsNorth = latitudeIsNorth;
    }
}
