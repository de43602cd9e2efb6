/*
 * Collects SADEDadosNew2 records in insertion order under one test number. An out-of-range read is
 * turned into a SADEException with code 3.
 */
package sade;

import java.util.ArrayList;
import java.util.List;

public class SADEDescargaNew2 {
    private List<SADEDadosNew2> listaN2 = new ArrayList<SADEDadosNew2>();
    private int numeroTeste;
    
    public SADEDescargaNew2(int numeroTeste){
        this.numeroTeste = numeroTeste;
    }
    
    public void addData(SADEDadosNew2 dadosNew2){
        listaN2.add(dadosNew2);
    }
    
    public SADEDadosNew2 getData(int indice) throws SADEException{
        try{
            // A negative index and an index at or past size() both end up in the catch.
            return listaN2.get(indice);
        }
        catch(IndexOutOfBoundsException e){
            throw new SADEException(3);
        }
    }
    
    public int getNumeroTeste(){
        return numeroTeste;
    }
    
    public int size(){
        return listaN2.size();
    }
}
