/*
 * Collects the records of one download in the order they arrive, with the test count given at
 * construction kept beside them. addData appends records, and getData and size read them back by
 * position.
 */
package sade;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps records in insertion order; the test count given to the constructor is never checked
 * against size().
 */
public class SADEDescargaNew {
    private List<SADEDadosNew> listaN = new ArrayList<SADEDadosNew>();
    /**
     * Stored as passed in and returned unchanged by getNumeroTeste.
     */
    private int numeroTeste;
    
    public SADEDescargaNew(int numeroTeste){
        this.numeroTeste = numeroTeste;
    }
    
    public void addData(SADEDadosNew dadosNew){
        listaN.add(dadosNew);
    }
    
    /**
     * Any out-of-range index, negative included, is turned into SADEException(3).
     */
    public SADEDadosNew getData(int indice) throws SADEException{
        try{
            return listaN.get(indice);
        }
        catch(IndexOutOfBoundsException e){
            throw new SADEException(3);
        }
    }
    
    public int getNumeroTeste(){
        return numeroTeste;
    }
    
    public int size(){
        return listaN.size();
    }
}
