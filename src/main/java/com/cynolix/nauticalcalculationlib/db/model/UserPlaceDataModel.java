/*
 * Holds a place saved by the user: an id, a name, a country and the coordinate kept as display
 * text. restoreFromJson fills the fields from one saved JSON entry and turns a nested coordinate
 * object into formatted text. writeToParcel and the Parcel constructor carry the four fields
 * across Android parcels in one fixed order. reset and the no-argument constructor give every
 * field a non-null default, and equals and hashCode compare the same four fields.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPlaceDataModel implements Parcelable,Cloneable
{
    protected Long   id;
    protected String name;
    protected String country;
    /**
     * Always text. restoreFromJson stores either the given string or the formatted result of a
     * nested coordinate object, never the object itself.
     */
    protected String coordinate;
    //SAVED json [ {place:'<place>', coordinate:'<coordinate|gps|exif>', country:'<country>'}]


    public UserPlaceDataModel()
    {
        super();

        reset();
    }

    @Override
    public UserPlaceDataModel clone()
    {
        UserPlaceDataModel result = null;
        try
        {
            // Shallow copy; each field is an immutable Long or String, so the copy can be changed
            // through setters without affecting the original.
            result = (UserPlaceDataModel) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
        return result;
    }

    public String getCoordinate()
    {
        return coordinate;
    }

    public String getCountry()
    {
        return country;
    }

    public Long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;

        // Uses the exact runtime class, so a subclass instance never equals a plain
        // UserPlaceDataModel.
        if(null == obj || this.getClass() != obj.getClass())
            return false;

        UserPlaceDataModel other = (UserPlaceDataModel) obj;

        if(!this.id.equals(other.id))
            return false;

        if(!this.name.equals(other.name))
            return false;

        if(!this.country.equals(other.country))
            return false;

        if(!this.coordinate.equals(other.coordinate))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines the same four fields as equals, using a multiplier of 31; a null field
        // contributes 0.
        int result = (id != null) ? id.hashCode() : 0;
        result = 31 * result + ((name != null) ? name.hashCode() : 0);
        result = 31 * result + ((country != null) ? country.hashCode() : 0);
        result = 31 * result + ((coordinate != null) ? coordinate.hashCode() : 0);
        return result;
    }
    public void reset()
    {
        id = -1L;
        name = "";
        country = "";
        coordinate = "";
    }

    /**
     * Updates only the fields whose keys are present, and every other field keeps its current
     * value, so call reset first for a clean restore. For example, {"place":"Home","country":"IT"}
     * changes name and country and leaves id and coordinate as they were.
     */
    public void restoreFromJson(final JSONObject valueJson)
    {
        /*
        "place" nome salvato dall'utente
        case coordinate gps da si puo' estrarre la country
        coord ExIf
        coordinate giusta
         */
        AppLog.info("UserPlaceDataModel restoreFromJson " + " valueJson" + valueJson);
        // No key maps to the id, so the id is never read from JSON.
        final Iterator<String> restore = valueJson.keys();
        while(restore.hasNext())
        {
            // The try block sits inside the loop, so a JSONException on one key is logged and the
            // remaining keys are still processed.
            try
            {
                final String key    = restore.next();
                if(key.equals("place"))
                {
                    name = valueJson.getString(key);
                }
                else if(key.equals("country"))
                {
                    country = valueJson.getString(key);
                }
                else if(key.equals("coordinate"))
                {
                    /*coordinate può essere o le stringa frutto della formattazione Coordinate o un oggetto json
                    di coordinate (gps o Exif) */
                    if(valueJson.get(key) instanceof JSONObject)
                    {
                        // A nested object is parsed into a Coordinate and stored as its formatted
                        // text, so both stored shapes end up in the same String field.
                        Coordinate coordinate_   = new Coordinate();
                        coordinate_.fromJson(valueJson.getJSONObject(key));
                        coordinate= coordinate_.formatCoordinates();
                    }
                    else
                    {
                        coordinate = valueJson.getString(key);
                    }
                }
                else
                {
                    // Unknown keys are logged and skipped rather than stopping the restore.
                    AppLog.warn("UserPlaceDataModel restoreFromJson " + " NOT VALID <" + key + ">");
                }
            }
            catch(JSONException e)
            {
                AppLog.error("UserPlaceDataModel restoreFromJson " + e.getMessage());
            }
        }
        AppLog.info("UserPlaceDataModel restoreFromJson " + " " + toString());

    }

    public void setCoordinate(String coordinate)
    {
        this.coordinate = coordinate;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Set l'id
     * @param id
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     *
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("UserPlaceDataModel[");
        // The null checks let toString run even when a setter has stored null or a parcel has
        // supplied null strings.
        if(id != null)
        {
            sb.append("id_user_place=");
            sb.append(id.toString());
            sb.append(", ");
        }
        if(name != null)
        {
            sb.append("name=");
            sb.append(name);
            sb.append(", ");
        }
        if(country != null)
        {
            sb.append("country_code=");
            sb.append(country);
            sb.append(", ");
        }
        if(coordinate != null)
        {
            sb.append("coordinate=");
            sb.append(coordinate);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Android finds this public static field named CREATOR and uses it to rebuild instances from a
     * parcel.
     */
    public static final Creator<UserPlaceDataModel> CREATOR =new UserPlaceDataModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name, country and coordinate in the order the Parcel constructor reads them;
        // changing only one side misassigns every later field.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.country);
        dest.writeString(this.coordinate);
    }

    /**
     * Reads in the same order writeToParcel writes, without calling reset.
     */
    public UserPlaceDataModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.country = in.readString();
        this.coordinate = in.readString();
    }
}
