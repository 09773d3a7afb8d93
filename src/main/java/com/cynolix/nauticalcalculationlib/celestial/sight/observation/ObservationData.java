/*
 * Abstract base that holds the fields shared by sight records: entered and reference inputs,
 * observation time, computed and true altitudes, azimuth and the values used for plotting. The
 * constructor creates only the time and the two input objects. Azimuth, both altitudes and
 * transportLineData start as null, which is why toString checks them before printing. Subclasses
 * fill the rest through reset or fromJson.
 */
package com.cynolix.nauticalcalculationlib.celestial.sight.observation;

import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.celestial.tables.ObservedInputData;
import com.cynolix.nauticalcalculationlib.graph.TransportLineData;

public abstract class ObservationData {

    public String name;
    public ObservedInputData insertInput;
    public ObservedInputData referenceInput;
    /**
     * A boxed Double, so it is null before any reset; the subclasses' reset sets it to NaN.
     */
    public Double azimuth;
    public Altitude computedAltitude;
    public ClockTime observationTime;
    public Altitude trueAltitude;
    public double altitudeDifference;

    public String label ;
    /**
     * The limb code starts at 0, and MeridianObservationData writes 1 as "UPPER" and anything else
     * as "LOWER".
     */
    public int limb = 0;
    public double linePositionAdvanced;
    public TransportLineData transportLineData;
    public double magnitude;
    public double semiDiameter = 0.;
    public double offset;
    public double timeDifference;


    public ObservationData() {
        observationTime = new ClockTime();
        limb = 0;
        label = null;
        insertInput = new ObservedInputData();
        referenceInput = new ObservedInputData();
        offset = 0.0;
    }




    public String toString() {
        // Reference fields that are null are left out, while the numeric fields and
        // observationTime are always printed.
        final StringBuffer sb = new StringBuffer( "ObservationData{" );
        if (this.name!=null)
            sb.append( "name=" ).append( this.name );
        if (transportLineData!=null)
            sb.append( ", transportLineData=" ).append( this.transportLineData );
        sb.append( ", observationTime=" ).append( this.observationTime );
        if (azimuth!=null)
            sb.append( ", azimuth=" ).append( this.azimuth );
        if (computedAltitude!=null)
            sb.append( ", computedAltitude=" ).append( this.computedAltitude );
        if (trueAltitude!=null)
            sb.append( ", trueAltitude=" ).append( this.trueAltitude );
        sb.append( ", altitudeDifference=" ).append( this.altitudeDifference );
        if (insertInput!=null)
            sb.append( ", insertInput=" ).append( this.insertInput );
        if (referenceInput!=null)
            sb.append( ", referenceInput=" ).append( this.referenceInput );
        sb.append( ", magnitude=" ).append( this.magnitude );
        sb.append( ", limb=" ).append( this.limb );
        sb.append( ", semiDiameter=" ).append( this.semiDiameter );
        sb.append( '}' );
        return sb.toString();
    }
}
