/*
 * Parses one fixed-position record string into display fields for a single test. The constructor
 * slices the text by character offsets, formats the time and dates with separators, picks a print
 * label, and cleans two 16-character identifier fields. All of this happens once in the
 * constructor; the getters return the stored results, and only the value and print label can be
 * changed afterwards. Input shorter than 64 characters makes substring throw
 * StringIndexOutOfBoundsException.
 */
package sade;

public class SADEDadosNew {
    private String valorN;
    private String horaN;
    private String dataN;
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
        
    public SADEDadosNew(String dadosN){
           
        
        // Offset 6 decides the value format: N, P or R mark a non-numeric result, and anything
        // else is read as digits.
        pega_valor = dadosN.substring(6, 7);
        
            
            //pega o primeiro caracther da barulheira e armazena
            pega_manual = dadosN.substring(0, 1);// note ainda que o caractere e o char 0-1
            
           // The MANUAL label set here survives only on the numeric path, because an N, P or R at
           // offset 6 overwrites it below.
           if (pega_manual.equals(";") == true){ //se o primeiro char for igual a ; o teste e manual
                   texto_manual = "MANUAL";
                   imprimir = "MANUAL";
           }
            else{
                texto_manual = "";
            }
           
            if(pega_valor.equals("N") == true || pega_valor.equals("P") == true || pega_valor.equals("R") == true ){
             valorN = dadosN.substring(6, 10);
       
                if (pega_valor.equals("R")==true)
             {
            imprimir = "RECUSA";}
                else{ 
                    imprimir = "PASSIVO";
                }
            }
            else{
           // Inserts a comma after the first digit, so offsets 6 to 8 holding "045" give "0,45";
           // offset 9 is not read on this path.
           valorN = dadosN.substring(6, 7) + "," + dadosN.substring(7, 9);
           if (pega_manual.equals(";") == true){ //se o primeiro char for igual a ; o teste e manual, senao NORMAL
            imprimir = "MANUAL";
            }
            
            else{
            
            imprimir = "NORMAL";
            }
}

            numero_teste = dadosN.substring(1, 6);
            // Offsets 14 to 17 become two pairs joined by a colon, so "0930" gives "09:30";
            // offsets 10 to 13 are never read.
            horaN = dadosN.substring(14, 16) + ":" + dadosN.substring(16, 18);
            // Each date is three two-digit pairs joined by slashes, so "150324" gives "15/03/24".
            dataN = dadosN.substring(18, 20) + "/" + dadosN.substring(20, 22) + "/" + dadosN.substring(22, 24);
            prox_calib = dadosN.substring(24, 26) + "/" + dadosN.substring(26, 28) + "/" + dadosN.substring(28, 30);
            // Offsets 30 and 31 hold one-digit codes that choose the label prefix and the cleanup
            // for the two identifiers below.
            pega_id_op = dadosN.substring(30, 31);
            pega_id_ex = dadosN.substring(31, 32);
            id_op  =  dadosN.substring(32, 48);
            id_ex =  dadosN.substring(48, 64);
            // Codes 1 to 3 only swap the f padding for spaces, so "123fffffffffffff" becomes "123"
            // followed by 13 spaces; replaceAll takes a regex, and "f" matches literally.
            if (pega_id_op.equals("1") == true)
            {
            id_op = id_op.replaceAll("f", " ");
            tipo_id_op = "ID:";
            }
            else if (pega_id_op.equals("2") == true)
            {
               id_op = id_op.replaceAll("f", " ");
               tipo_id_op = "RG:";
            }
            else if (pega_id_op.equals("3") == true)
            {
               id_op = id_op.replaceAll("f", " ");
               tipo_id_op = "CPF:";
            }
            else
            {
            // Any other code also blanks every 0, including zeros inside the identifier itself,
            // and leaves the label empty.
            id_op = id_op.replaceAll("f", " ");
            id_op = id_op.replaceAll("0", " ");
            tipo_id_op = "";
            }
            
            
            // Decodes the second identifier the same way as the first, except that code 1 labels
            // it CNH: instead of ID:.
            if (pega_id_ex.equals("1") == true)
            {
            id_ex = id_ex.replaceAll("f", " ");
            tipo_id_ex = "CNH:";
            }
            else if (pega_id_ex.equals("2") == true)
            {
               id_ex = id_ex.replaceAll("f", " ");
               tipo_id_ex = "RG:";
            }
            else if (pega_id_ex.equals("3") == true)
            {
               id_ex = id_ex.replaceAll("f", " ");
               tipo_id_ex = "CPF:";
            }
            else
            {
            id_ex = id_ex.replaceAll("f", " ");
            id_ex = id_ex.replaceAll("0", " ");
            tipo_id_ex = "";
            }
       
    }


    public String getValorN() {
        return valorN;
    }        
        
    
    
    
    public String getHoraN() {
        return horaN;
    }
    
    
    
    
    public String getDataN() {
        return dataN;
    }
    
    
    
    public String getNumero_teste() {
        return numero_teste;
    }
    
    
    
    public String getProx_calib() {
        return prox_calib;
    }
    
   
    
    /**
     * Nothing in this class assigns temperatura or tempo_sopro, so this getter and getTempo_sopro
     * return null.
     */
    public String getTemperatura() {
        return temperatura;
    }
    
    
    
    public String getTempo_sopro() {
        return tempo_sopro;
    }
    
    /**
     * Replaces the value parsed by the constructor without recomputing any other field.
     */
    public void setValorN(String valorN) {
       this.valorN = valorN;
    }    

    public String getPega_id_op() {
        return pega_id_op;
    }

    public String getPega_id_ex() {
        return pega_id_ex;
    }

    public String getId_ex() {
        return id_ex;
    }

    public String getId_op() {
        return id_op;
    }

    public String getTipo_id_op() {
        return tipo_id_op;
    }

    public String getTipo_id_ex() {
        return tipo_id_ex;
    }
    public String getTexto_manual() {
        return texto_manual;
    }
    
     public String getImprimir() {
        return imprimir;
    }
    
    /**
     * Overrides the label chosen in the constructor, while getTexto_manual keeps its original
     * value.
     */
    public void setImprimir(String imprimi) {
        this.imprimir = imprimi;
    }
    
}
