/*
 * Holds one named place as plain fields, with latitude and longitude in decimal degrees, and
 * carries it across Android parcels. The no-argument constructor and reset give every field a
 * non-null default, and the setters overwrite the fields one by one. writeToParcel and the Parcel
 * constructor must keep the same field order so that a written place reads back unchanged.
 * Equality and hashing use all seven fields, and only objects of the exact same class can be
 * equal.
 */
package com.cynolix.nauticalcalculationlib.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 *         Luogo; LAT LON sono in decimale
 */
public class PlaceDataModel implements Parcelable,Cloneable
{
    /**
     * Starts at -1 after reset. writeToParcel writes it as a primitive long, so it must hold a
     * value when the object is parcelled.
     */
    protected Long   id;
    protected String name;
    protected String country;
    /**
     * Decimal degrees, as the class comment states; reset sets both this and longitude to 0.0.
     */
    protected Double latitude;
    protected Double longitude;
    protected String address;
    protected String description;

    public PlaceDataModel()
    {
        super();
        // Fills every field, so a freshly built place has no null fields until a setter stores
        // one.
        reset();
    }

    /**
     * Shallow copy through Object.clone. Each field is an immutable Long, String or Double, so the
     * copy and the original can then be changed independently through setters. The catch only
     * wraps the checked exception, which Object.clone throws only for classes that are not
     * Cloneable.
     */
    @Override
    public PlaceDataModel clone()
    {
        PlaceDataModel result = null;
        try
        {
            result = (PlaceDataModel) super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
        return result;
    }


    public String getDescription()
    {
        return description;
    }

    public String getCountry()
    {
        return country;
    }

    public Double getLatitude()
    {
        return latitude;
    }

    public Double getLongitude()
    {
        return longitude;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;

        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // PlaceDataModel, even with the same field values.
        if(null == obj || this.getClass() != obj.getClass())
            return false;

        PlaceDataModel other = (PlaceDataModel) obj;

        if(!this.id.equals(other.id))
            return false;

        if(!this.name.equals(other.name))
            return false;

        if(!this.country.equals(other.country))
            return false;

        // Double.equals compares bit patterns, so 0.0 and -0.0 count as different while two NaN
        // values count as equal.
        if(!this.latitude.equals(other.latitude))
            return false;

        if(!this.longitude.equals(other.longitude))
            return false;

        if(!this.address.equals(other.address))
            return false;

        if(!this.description.equals(other.description))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals, so equal places give equal hash codes.
        int result = 17;
        result = 31 * result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (name == null ? 0 : name.hashCode());
        result = 31 * result + (country == null ? 0 : country.hashCode());
        result = 31 * result + (latitude == null ? 0 : latitude.hashCode());
        result = 31 * result + (longitude == null ? 0 : longitude.hashCode());
        result = 31 * result + (address == null ? 0 : address.hashCode());
        result = 31 * result + (description == null ? 0 : description.hashCode());
        return result;
    }

    /**
     * Nome
     *
     * @return il nome
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the id
     */
    public Long getId()
    {
        return id;
    }

    /**
     * indirizzo o note
     *
     * @return l'indirizzo
     */
    public String getAddress()
    {
        return address;
    }

    public void reset()
    {
        id        = -1L;
        name      = "";
        country   = "";
        // The chained assignment sets both coordinates to 0.0.
        latitude  = longitude = 0.0D;
        address   = "";
        description = "";
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @param country
     *            the country to set
     */
    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Set da DD
     *
     * @param latD the latitude to set
     */
    public void setLatitude(Double latD)
    {
        this.latitude = latD ;
    }

    public void setLongitude(Double lngD)
    {
        this.longitude = lngD;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Set l'id
     *
     * @param id
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * @param address
     *            the address to set
     */
    public void setAddress(String address)
    {
        this.address = address;
    }

    @Override
    public String toString()
    {
        // Returns only the name, with no id or coordinates; after reset this is the empty string.
        return name;
    }

/**
 * Android finds this public static field named CREATOR and uses it to rebuild instances from a
 * parcel.
 */
public static final Creator<PlaceDataModel> CREATOR = new PlaceDataModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes id, name, country, latitude, longitude, address and description in exactly the
        // order the Parcel constructor reads them. Reordering only one side shifts every later
        // value into the wrong field.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.country);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.description);
    }

    /**
     * Reads in the same order writeToParcel writes. reset is not called here, so every field gets
     * its value from the parcel.
     */
    public PlaceDataModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.country = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.description = in.readString();
    }
}
