/*
 * Collects the records of one download in a list and serves them back by position. The test count
 * is fixed when the object is built and reported unchanged.
 */
package sade;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps records in insertion order; the test count given to the constructor is never checked
 * against size().
 */
public class SADEDescarga {
    /**
     * Records stay in the order addData received them, so index 0 is the first record added.
     */
    private List<SADEDados> lista = new ArrayList<SADEDados>();
    private int numeroTeste;
    
    public SADEDescarga(int numeroTeste){
        this.numeroTeste = numeroTeste;
    }
    
    public void addData(SADEDados dados){
        lista.add(dados);
    }
    
    /**
     * Any out-of-range index, negative included, is turned into SADEException(3).
     */
    public SADEDados getData(int indice) throws SADEException{
        try{
            return lista.get(indice);
        }
        catch(IndexOutOfBoundsException e){
            throw new SADEException(3);
        }
    }
    
    public int getNumeroTeste(){
        return numeroTeste;
    }
    
    public int size(){
        return lista.size();
    }
}
