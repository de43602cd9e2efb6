/*
 * Parses the same fixed-position record layout as SADEDadosNew, but only up to offset 29: the
 * manual flag, value, print label, test number, time, date and next-calibration date. The
 * identifier, type and reading fields are not parsed and stay null until their setters are called,
 * so the input needs only 30 characters before substring throws. Every field, including the raw
 * flag characters, has a public setter. A setter changes only its own field and does not update
 * the fields derived from it.
 */
package sade;

public class SADEDadosNew2 {
    private String valorN2;
    private String horaN2;
    private String dataN2;
    private String numero_teste;
    private String prox_calib;
    private String temperatura;
    private String tempo_sopro;
    private String pega_id_op;
    private String pega_id_ex;
    private String id_ex;
    private String id_op;
    private String tipo_id_op;
    private String tipo_id_ex;
    private String pega_valor;
    private String pega_manual;
    private String texto_manual;
    private String imprimir;
        
    public SADEDadosNew2(String dadosN2){
           
        
        // Offset 6 chooses the value format: N, P or R keep four raw characters, and anything else
        // becomes a decimal with a comma.
        pega_valor = dadosN2.substring(6, 7);
        
            
            //pega o primeiro caracther da barulheira e armazena
            pega_manual = dadosN2.substring(0, 1);// note ainda que o caractere e o char 0-1
            
           if (pega_manual.equals(";") == true){ //se o primeiro char for igual a ; o teste e manual
                   texto_manual = "MANUAL";
                   // When offset 6 is N, P or R this label is overwritten below with RECUSA or
                   // PASSIVO, so a manual test refused with R prints RECUSA.
                   imprimir = "MANUAL";
           }
            else{
                texto_manual = "";
            }
           
            if(pega_valor.equals("N") == true || pega_valor.equals("P") == true || pega_valor.equals("R") == true ){
             valorN2 = dadosN2.substring(6, 10);
       
                if (pega_valor.equals("R")==true)
             {
            imprimir = "RECUSA";}
                else{ 
                    imprimir = "PASSIVO";
                }
            }
            else{
           // For example, offsets 6 to 8 holding "123" give "1,23".
           valorN2 = dadosN2.substring(6, 7) + "," + dadosN2.substring(7, 9);
           if (pega_manual.equals(";") == true){ //se o primeiro char for igual a ; o teste e manual, senao NORMAL
            imprimir = "MANUAL";
            }
            
            else{
            
            imprimir = "NORMAL";
            }
}

            // Offsets 1 to 5 hold the test number, kept as text with any leading zeros.
            numero_teste = dadosN2.substring(1, 6);
            horaN2 = dadosN2.substring(14, 16) + ":" + dadosN2.substring(16, 18);
            dataN2 = dadosN2.substring(18, 20) + "/" + dadosN2.substring(20, 22) + "/" + dadosN2.substring(22, 24);
            // Parsing ends at offset 29, so the offsets from 30 on, where SADEDadosNew reads its
            // identifiers, are ignored here.
            prox_calib = dadosN2.substring(24, 26) + "/" + dadosN2.substring(26, 28) + "/" + dadosN2.substring(28, 30);
       
    }


    public String getValorN2() {
        return valorN2;
    }
    
    
    public void setValorN2(String valorN2) {
       this.valorN2 = valorN2;
    }          
    
    public String getHoraN2() {
        return horaN2;
    }
    
    
    public void setHoraN2(String horaN2) {
       this.horaN2 = horaN2;
    }        
    

    public String getDataN2() {
        return dataN2;
    }
  
    public void setDataN2(String dataN2) {
       this.dataN2 = dataN2;
    }        
    

    public String getNumero_teste() {
        return numero_teste;
    }
    
    public void setNumero_teste(String numero_teste) {
       this.numero_teste = numero_teste;
    }        
 
    
    public String getProx_calib() {
        return prox_calib;
    }
    
   
     public void setProx_calib(String prox_calib) {
       this.prox_calib = prox_calib;
    }        

    
    /**
     * Only setTemperatura assigns this field, so it stays null until that setter is called;
     * tempo_sopro behaves the same way.
     */
    public String getTemperatura() {
        return temperatura;
    }
    
    
     public void setTemperatura(String temperatura) {
       this.temperatura = temperatura;
    }        

    
    public String getTempo_sopro() {
        return tempo_sopro;
    }
    
    
     public void setTempo_sopro(String tempo_sopro) {
       this.tempo_sopro = tempo_sopro;
    }        

    

    /**
     * Unlike in SADEDadosNew, this stays null unless setPega_id_op is called, because the
     * constructor does not read offset 30.
     */
    public String getPega_id_op() {
        return pega_id_op;
    }

    
     public void setPega_id_op(String pega_id_op) {
       this.pega_id_op = pega_id_op;
    }        

    
    
    public String getPega_id_ex() {
        return pega_id_ex;
    }

     public void setPega_id_ex(String pega_id_ex) {
       this.pega_id_ex = pega_id_ex;
    }        
    

    public String getId_ex() {
        return id_ex;
    }

     public void setId_ex(String id_ex) {
       this.id_ex = id_ex;
    }        
    
    
    public String getId_op() {
        return id_op;
    }
    
     public void setId_op(String id_op) {
       this.id_op = id_op;
    }        
 

    
    public String getTipo_id_op() {
        return tipo_id_op;
    }

     public void setTipo_id_op(String tipo_id_op) {
       this.tipo_id_op = tipo_id_op;
    }        
    

    
    public String getTipo_id_ex() {
        return tipo_id_ex;
    }

     public void setTipo_id_ex(String tipo_id_ex) {
       this.tipo_id_ex = tipo_id_ex;
    }        
    
    
    
    /**
     * Holds the single character read from offset 6 that chose the value format; changing it does
     * not reformat valorN2 or imprimir.
     */
    public String getPega_valor() {
        return pega_valor;
    }

     public void setPega_valor(String pega_valor) {
       this.pega_valor = pega_valor;
    }        
    
    
    public String getPega_manual() {
        return pega_manual;
    }
    
    /**
     * Changing the flag leaves texto_manual and imprimir as the constructor computed them.
     */
    public void setPega_manual(String pega_manual) {
       this.pega_manual = pega_manual;
    }  
    
  
    
    public String getTexto_manual() {
        return texto_manual;
    }
    
    
    public void setTexto_manual(String texto_manual) {
       this.texto_manual= texto_manual;
    }  
    
    
    
    public String getImprimir() {
        return imprimir;
    }
    
    /**
     * Replaces the label derived in the constructor, and texto_manual is unaffected.
     */
    public void setImprimir(String imprimi) {
        this.imprimir = imprimi;
    }
    
}
