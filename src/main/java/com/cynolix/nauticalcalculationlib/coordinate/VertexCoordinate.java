package com.cynolix.nauticalcalculationlib.coordinate;

/**
 *
 *         Coordinate del vertice assieme al vertice maggiore a quello minore
 *         potrebbe capitare in alcuni casi
 *         <p/>
 *         Va a intendere che Vertice minore = east e vertice maggiore west e
 *         quindi la distanza si costruisce cosi' distanza(target , vertexMin) +
 *         distanza(vertexMax , target) parte a vertice quello che viene prima
 *         ne' a gradi Nord/sud poi Gradi Est/Ovest poi Minuti Nord/Sud poi
 *         Minuti Est/Ovest poi Secondi fenomeni
 *
 */
public class VertexCoordinate
{
    /**
     * All three coordinates start non-null, but the fields are public and can be set to null
     * later.
     */
    public VertexCoordinate()
    {
        super();
        this.vertex = new Coordinate();
        this.vertexMin = new Coordinate();
        this.vertexMax = new Coordinate();
    }

    /**
     * Primo dato quello giusto. Attenzione anche il valore di latitudine se calculatoè valido.
     */
    public Coordinate vertex;

    /**
     * Distances are built as distance(target, vertexMin) + distance(vertexMax, target).
     */
    public Coordinate vertexMin;
    public Coordinate vertexMax;

    @Override
    public String toString()
    {
        final StringBuffer sb = new StringBuffer("VertexCoordinate{");
        // Null fields are skipped. When vertex is null, the text starts with ", ".
        if(vertex != null)
        {
            sb.append("vertex=");
            sb.append(vertex);
        }
        if(vertexMin != null)
        {
            sb.append(", vertexMin=");
            sb.append(vertexMin);
        }
        if(vertexMax != null)
        {
            sb.append(", vertexMax=");
            sb.append(vertexMax);
        }
        sb.append('}');
        return sb.toString();
    }
}
