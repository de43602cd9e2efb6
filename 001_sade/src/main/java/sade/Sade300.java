/*
 * Drives a device on a serial port through single-letter ASCII commands, and publishes what it
 * reads as property-change events and through plain getters. localizaEtilometro opens the first or
 * second port and reads identity data, which moves the state to ESTABELECIDO. login then moves it
 * to OPERACIONAL, which the remaining commands require, and desliga returns it to INEXISTENTE.
 * Every reply passes through recebe or recebeNChars, and each successful read resets a background
 * TimerThread; if none arrives for 160 seconds, the timer fires "TimeOUT" and disconnects. The
 * three download methods parse record lines, keep running counts and percentages in string fields,
 * and return the records in a collection object.
 */
package sade;

import com.fazecast.jSerialComm.SerialPort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Inherits firePropertyChange from JComponent; listeners added with addPropertyChangeListener
 * receive the "Estado", identity and "TimeOUT" events this class fires.
 */
public class Sade300 extends JComponent{
    
    //########## ATRIBUTOS DA CLASSE ##########    
    
    private SerialPort port;
    /**
     * Read and write timeout in milliseconds for each port that localizaEtilometro opens, so a
     * single blocking read waits at most this long.
     */
    private static int portTimeout = 2000;
    private static int portReceiveTimeout = 100;
    /**
     * These six identity fields are filled by recebeDadosBasicos from the reply to "E", and each
     * setter fires an event named after its field.
     */
    private String modelo;
    private String serial;
    private String softwareVersao;
    private String hardwareVersao;
    private String proximaCalibragem;
    private String unidade;
    
    
    /**
     * Plain accessors for the download statistics. Unlike setModelo and its siblings, none of
     * these setters fires a property change. descargaDeDados writes the fields without a suffix,
     * and the values are decimal strings holding the totals of the most recent download.
     */
    public String getTeste_passivo_positivo() {
        return teste_passivo_positivo;
    }

    public void setTeste_passivo_positivo(String teste_passivo_positivo) {
        this.teste_passivo_positivo = teste_passivo_positivo;
    }

    public String getTeste_passivo_negativo() {
        return teste_passivo_negativo;
    }

    public void setTeste_passivo_negativo(String teste_passivo_negativo) {
        this.teste_passivo_negativo = teste_passivo_negativo;
    }

    public String getTeste_feito() {
        return teste_feito;
    }

    public void setTeste_feito(String teste_feito) {
        this.teste_feito = teste_feito;
    }

    public String getTeste_passivo() {
        return teste_passivo;
    }

    public void setTeste_passivo(String teste_passivo) {
        this.teste_passivo = teste_passivo;
    }

    public String getTeste_zero() {
        return teste_zero;
    }

    public void setTeste_zero(String teste_zero) {
        this.teste_zero = teste_zero;
    }

    public String getTeste_zero10() {
        return teste_zero10;
    }

    public void setTeste_zero10(String teste_zero10) {
        this.teste_zero10 = teste_zero10;
    }

    public String getTeste_zero30() {
        return teste_zero30;
    }

    public void setTeste_zero30(String teste_zero30) {
        this.teste_zero30 = teste_zero30;
    }

    public String getTeste_maior() {
        return teste_maior;
    }

    public void setTeste_maior(String teste_maior) {
        this.teste_maior = teste_maior;
    }

    public String getTestes() {
        return testes;
    }

    public void setTestes(String testes) {
        this.testes = testes;
    }

    public String getPorcent_passivo() {
        return porcent_passivo;
    }

    public void setPorcent_passivo(String porcent_passivo) {
        this.porcent_passivo = porcent_passivo;
    }

    public String getPorcent_pass_neg() {
        return porcent_pass_neg;
    }

    public void setPorcent_pass_neg(String porcent_pass_neg) {
        this.porcent_pass_neg = porcent_pass_neg;
    }

    public String getPorcent_pass_pos() {
        return porcent_pass_pos;
    }

    public void setPorcent_pass_pos(String porcent_pass_pos) {
        this.porcent_pass_pos = porcent_pass_pos;
    }

    public String getPorcent_testefeito() {
        return porcent_testefeito;
    }

    public void setPorcent_testefeito(String porcent_testefeito) {
        this.porcent_testefeito = porcent_testefeito;
    }

    public String getPorcent_testezero() {
        return porcent_testezero;
    }

    public void setPorcent_testezero(String porcent_testezero) {
        this.porcent_testezero = porcent_testezero;
    }

    public String getPorcent_teste10() {
        return porcent_teste10;
    }

    public void setPorcent_teste10(String porcent_teste10) {
        this.porcent_teste10 = porcent_teste10;
    }

    public String getPorcent_teste30() {
        return porcent_teste30;
    }

    public void setPorcent_teste30(String porcent_teste30) {
        this.porcent_teste30 = porcent_teste30;
    }

    public String getPorcent_testemaior() {
        return porcent_testemaior;
    }

    public void setPorcent_testemaior(String porcent_testemaior) {
        this.porcent_testemaior = porcent_testemaior;
    }

    public String getTeste_recusa() {
        return teste_recusa;
    }

    public void setTeste_recusa(String teste_recusa) {
        this.teste_recusa = teste_recusa;
    }

    public String getPorcent_recusa() {
        return porcent_recusa;
    }

    public void setPorcent_recusa(String porcent_recusa) {
        this.porcent_recusa = porcent_recusa;
    }
    
    /**
     * Accessors for the N-suffixed statistics. Both descargaDeDadosNovo and descargaDeDadosNovo2
     * write these same fields, so whichever of the two ran last determines what they hold.
     */
    public String getTeste_passivo_positivoN() {
        return teste_passivo_positivoN;
    }

    public void setTeste_passivo_positivoN(String teste_passivo_positivoN) {
        this.teste_passivo_positivoN = teste_passivo_positivoN;
    }

    public String getTeste_passivo_negativoN() {
        return teste_passivo_negativoN;
    }

    public void setTeste_passivo_negativoN(String teste_passivo_negativoN) {
        this.teste_passivo_negativoN = teste_passivo_negativoN;
    }

    public String getTeste_feitoN() {
        return teste_feitoN;
    }

    public void setTeste_feitoN(String teste_feitoN) {
        this.teste_feitoN = teste_feitoN;
    }

    public String getTeste_passivoN() {
        return teste_passivoN;
    }

    public void setTeste_passivoN(String teste_passivoN) {
        this.teste_passivoN = teste_passivoN;
    }

    public String getTeste_zeroN() {
        return teste_zeroN;
    }

    public void setTeste_zeroN(String teste_zeroN) {
        this.teste_zeroN = teste_zeroN;
    }

    public String getTeste_zero10N() {
        return teste_zero10N;
    }

    public void setTeste_zero10N(String teste_zero10N) {
        this.teste_zero10N = teste_zero10N;
    }

    public String getTeste_zero30N() {
        return teste_zero30N;
    }

    public void setTeste_zero30N(String teste_zero30N) {
        this.teste_zero30N = teste_zero30N;
    }

    public String getTeste_maiorN() {
        return teste_maiorN;
    }

    public void setTeste_maiorN(String teste_maiorN) {
        this.teste_maiorN = teste_maiorN;
    }

    public String getTestesN() {
        return testesN;
    }

    public void setTestesN(String testesN) {
        this.testesN = testesN;
    }

    public String getPorcent_passivoN() {
        return porcent_passivoN;
    }

    public void setPorcent_passivoN(String porcent_passivoN) {
        this.porcent_passivoN = porcent_passivoN;
    }

    public String getPorcent_pass_negN() {
        return porcent_pass_negN;
    }

    public void setPorcent_pass_negN(String porcent_pass_negN) {
        this.porcent_pass_negN = porcent_pass_negN;
    }

    public String getPorcent_pass_posN() {
        return porcent_pass_posN;
    }

    public void setPorcent_pass_posN(String porcent_pass_posN) {
        this.porcent_pass_posN = porcent_pass_posN;
    }

    public String getPorcent_testefeitoN() {
        return porcent_testefeitoN;
    }

    public void setPorcent_testefeitoN(String porcent_testefeitoN) {
        this.porcent_testefeitoN = porcent_testefeitoN;
    }

    public String getPorcent_testezeroN() {
        return porcent_testezeroN;
    }

    public void setPorcent_testezeroN(String porcent_testezeroN) {
        this.porcent_testezeroN = porcent_testezeroN;
    }

    public String getPorcent_teste10N() {
        return porcent_teste10N;
    }

    public void setPorcent_teste10N(String porcent_teste10N) {
        this.porcent_teste10N = porcent_teste10N;
    }

    public String getPorcent_teste30N() {
        return porcent_teste30N;
    }

    public void setPorcent_teste30N(String porcent_teste30N) {
        this.porcent_teste30N = porcent_teste30N;
    }

    public String getPorcent_testemaiorN() {
        return porcent_testemaiorN;
    }

    public void setPorcent_testemaiorN(String porcent_testemaiorN) {
        this.porcent_testemaiorN = porcent_testemaiorN;
    }

    public String getTeste_recusaN() {
        return teste_recusaN;
    }

    public void setTeste_recusaN(String teste_recusaN) {
        this.teste_recusaN = teste_recusaN;
    }

    public String getPorcent_recusaN() {
        return porcent_recusaN;
    }

    public void setPorcent_recusaN(String porcent_recusaN) {
        this.porcent_recusaN = porcent_recusaN;
    }
    
    
    
            
    /**
     * Connection lifecycle: INEXISTENTE (no port in use), ESTABELECIDO (port open and identity
     * read), OPERACIONAL (after a successful login). Each public command checks this state before
     * it sends anything.
     */
    public enum Conexao {INEXISTENTE, ESTABELECIDO, OPERACIONAL};
    /**
     * Changed only through setEstado, so each change is announced as an "Estado" event.
     */
    private Conexao estado = Conexao.INEXISTENTE;

    /**
     * This first instance is never started, but recebe and recebeNChars can still call resetTimer
     * on it. localizaEtilometro replaces it with a fresh, started thread after each successful
     * handshake.
     */
    private TimerThread timer = new TimerThread(this);
    
    /**
     * Counters from descargaDeDados, stored as decimal strings: records typed N or P, records
     * typed 0 to 2, and their value bands.
     */
    private String teste_passivo_positivo;
    private String teste_passivo_negativo;
    private String teste_feito;
    private String teste_passivo;
    private String teste_zero;
    private String teste_zero10;
    private String teste_zero30;
    private String teste_maior;
    private String testes;
    
    /**
     * Percentages of the total record count, truncated by integer division; for example, 2 of 3
     * records gives "66".
     */
    private String porcent_passivo;
    private String porcent_pass_neg;
    private String porcent_pass_pos;
    private String porcent_testefeito;
    private String porcent_testezero;
    private String porcent_teste10;
    private String porcent_teste30;
    private String porcent_testemaior;
    private String teste_recusa;
    private String porcent_recusa;
    
    /**
     * Same statistics as above, filled by the two Novo download methods.
     */
    private String teste_passivo_positivoN;
    private String teste_passivo_negativoN;
    private String teste_feitoN;
    private String teste_passivoN;
    private String teste_zeroN;
    private String teste_zero10N;
    private String teste_zero30N;
    private String teste_maiorN;
    private String testesN;
    
    private String porcent_passivoN;
    private String porcent_pass_negN;
    private String porcent_pass_posN;
    private String porcent_testefeitoN;
    private String porcent_testezeroN;
    private String porcent_teste10N;
    private String porcent_teste30N;
    private String porcent_testemaiorN;
    private String teste_recusaN;
    private String porcent_recusaN;
    
  
    /**
     * Watchdog that disconnects the device after a long silence. It counts elapsed time in 200 ms
     * ticks, and only a successful receive, through resetTimer, sets the count back to zero.
     */
    private class TimerThread extends Thread {
        /**
         * 160000 ms, that is 800 ticks of 200 ms, or 160 seconds without a successful reply.
         */
        private final int timeOut = 160000;
        /**
         * Volatile so that a reset made by the thread reading the port is seen by the timer loop.
         */
        private volatile int runningTime = 0;
        
        private Sade300 sade;
        
        public TimerThread(Sade300 sade300) {
            sade = sade300;
        }
        
        @Override
        public void run() {
            try {
                // Loops until the accumulated time reaches timeOut; every resetTimer call restarts
                // the count from zero.
                while(runningTime < timeOut) {
                    Thread.sleep(200);
                    runningTime += 200;
                }
                // The event carries null as both old and new value. JComponent suppresses only
                // equal non-null pairs, so listeners still receive it.
                sade.firePropertyChange("TimeOUT", null, null);
                // desliga then sends "Q", closes the port and sets the state to INEXISTENTE, from
                // this timer thread.
                sade.desliga();
            } catch (InterruptedException ex) {
                // desliga interrupts this thread, which ends it here during sleep without firing
                // "TimeOUT"; the interruption is logged at SEVERE level.
                Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        /**
         * Called after every successful recebe or recebeNChars, so any answered command keeps the
         * connection alive.
         */
        public void resetTimer() {
            runningTime = 0;
        }
    }
    
    //########## MÉTODOS DA CLASSE ##########
    private void setEstado(Conexao estado) {
        // Fires "Estado" with the old and new values. Setting the state it already holds fires
        // nothing, because equal non-null values are suppressed.
        Conexao old = this.estado;
        this.estado = estado;
        firePropertyChange("Estado", old, estado);
    }
    
    public Conexao getEstado() {
        return estado;
    }
    
    /**
     * Returns true once a port answers "E" with usable identity data. Only the first two ports
     * reported by SerialPort.getCommPorts are tried, in that order, and a port that fails is
     * closed before the next one is tried.
     */
    public boolean localizaEtilometro() {
        
        // Any open connection is shut down first, so the port and timer of a previous session are
        // released before the search begins.
        if(estado != Conexao.INEXISTENTE)
            this.desliga();
        
        SerialPort[] serialPorts = SerialPort.getCommPorts();
        
        //debug
        for(SerialPort porte: serialPorts)
            System.out.println("Porta Serial Disponível: " + porte.getSystemPortName());
        
        // primeira porta
        if(serialPorts.length > 0){        
            try {
                // The first port is set up at 9600 baud, 8 data bits, 1 stop bit and parity 0,
                // with blocking reads and writes limited to portTimeout.
                port = serialPorts[0];
                port.openPort();
                port.setComPortParameters(9600, 8, 1, 0); 
                port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, portTimeout, portTimeout);
            
                // The handshake also proves that the device is on this port; without it, any open
                // port would be accepted.
                if(this.recebeDadosBasicos()) {
                    this.setEstado(Conexao.ESTABELECIDO);
                    
                    // A Thread can be started only once, and the previous timer may already have
                    // run or been interrupted, so a new one is created for each session.
                    timer = new TimerThread(this);
                    timer.start();
                    
                    return true;
                }
                // finaliza...
                port.closePort();
            } catch (NullPointerException ex){
                // Only a NullPointerException is caught here; after it, the search moves on to the
                // second port.
                System.out.println("Erro");
            }
            
            // segunda porta
            if(serialPorts.length < 2)
                return false;
            // Same setup and handshake on the second port, which is reached only when the first
            // one failed.
            try {
                port = serialPorts[1];
                port.openPort();
                port.setComPortParameters(9600, 8, 1, 0); 
                port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, portTimeout, portTimeout);
            
                if(this.recebeDadosBasicos()) {
                    this.setEstado(Conexao.ESTABELECIDO);
                    
                    timer = new TimerThread(this);
                    timer.start();
                    
                    return true;
                }
                // finaliza...
                port.closePort();
            } catch (NullPointerException ex){
                System.out.println("Erro");
            }
        }
        // Reached when no port exists or neither of the first two answered correctly; the state is
        // left as it was.
        return false;
    }
    
    /**
     * Sends the command as the bytes of the string. For the single-byte ASCII commands used here,
     * the byte count equals the character count passed as the length.
     */
    private void envia(String mensagem) {
        try {
            port.writeBytes(mensagem.getBytes(), mensagem.length());
        } catch (NullPointerException ex) {
            Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Returns the bytes from minIndex to maxIndex inclusive, each cast to a char. For bytes
     * "ABCD", (1, 2) gives "BC". An invalid or out-of-range span gives an empty string instead of
     * throwing, so callers get "" for fields that a short reply lacks.
     */
    private String extraiString(List<Byte> lista, int minIndex, int maxIndex) {
        String tmp = "";
        if((minIndex >= 0) && (minIndex <= maxIndex) && (maxIndex < lista.size()))
            for(int i = minIndex; i <= maxIndex; i++)
                tmp += (char) lista.get(i).byteValue();
        return tmp;
    }
    
    /**
     * Default retry policy: gives up after 5 empty reads with a 100 ms pause after each one.
     */
    private boolean recebe(List<Byte> buffer, int checkPoints) { 
        return this.recebe(buffer, checkPoints, 5, 100);
    }
    
    /**
     * Clears the buffer and collects bytes until checkPoints carriage returns (0x0D) have arrived,
     * or until steps empty reads have happened. The carriage returns stay in the buffer. Returns
     * true only when every expected line arrived; on false, the buffer still holds whatever was
     * received.
     */
    private boolean recebe(List<Byte> buffer, int checkPoints, int steps, int delay){    
        buffer.clear();
        
        byte tmp = -1;
        int conta = 0;
        int step = 0;

        // Stored bytes do not count toward steps, so a device that keeps sending without a
        // carriage return keeps the loop running.
        while((conta < checkPoints) && (step < steps)){
            try {
                // read returns an int, and the cast to byte turns 0xFF into -1 as well as
                // end-of-stream.
                tmp = (byte) port.getInputStream().read();
            } catch (IOException ex) {
                // a leitura que falha ou expira conta como leitura vazia
                tmp = -1;
                Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The byte is signed, so the -1 of a failed or timed-out read counts as an empty read.
            // So do a zero byte and any byte from 0x80 up. Only bytes 1 to 127 are stored.
            if(tmp > 0) {
                buffer.add(tmp);
                // Each carriage return marks the end of one reply line.
                if(tmp == 0x0D)
                    conta++;
            } else {
                try {
                    // Each empty read costs the port timeout plus this delay. With the defaults,
                    // five empty reads can therefore take up to about 5 × (2000 + 100) ms.
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                }
                step++;
            }
        }
        
        // Success resets the watchdog, so any answered command postpones the "TimeOUT" disconnect.
        if(conta == checkPoints) {
            // reseta o timer para manter a comunicacao
            timer.resetTimer();
            return true;
        }
        
        return false;
    }
    
    /**
     * Default retry policy for fixed-length replies: 5 empty reads, 100 ms apart.
     */
    private boolean recebeNChars(List<Byte> buffer, int n) { 
        return this.recebeNChars(buffer, n, 5, 100);
    }
    
    /**
     * Reads until exactly n stored bytes have arrived, or until steps empty reads have happened.
     * It does not stop at carriage returns, so a reply of n bytes is taken as it is, whatever
     * those bytes are.
     */
    private boolean recebeNChars(List<Byte> buffer, int n, int steps, int delay){
        buffer.clear();
        
        byte tmp = -1;
        int step = 0;
        
        while((buffer.size() < n) && (step < steps)){
            try {
                tmp = (byte) port.getInputStream().read();
            } catch (IOException ex) {
                // a leitura que falha ou expira conta como leitura vazia
                tmp = -1;
                Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
            }
            // As in recebe, only bytes from 1 to 127 are stored; anything else counts as an empty
            // read.
            if(tmp > 0) {
                buffer.add(tmp);
            } else {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                }
                step++;
            }
        }
        
        // Reaching exactly n bytes counts as success and resets the watchdog.
        if(buffer.size() == n) {
            // reseta o timer para manter a comunicacao
            timer.resetTimer();
            return true;
        }
        
        return false;
    }
    
    /**
     * Sends "E" and expects four reply lines, allowing 3 empty reads with 300 ms pauses. The reply
     * is also accepted when fewer lines ended but at least 32 bytes arrived.
     */
    private boolean recebeDadosBasicos(){
        this.envia("E");
                
        List<Byte> dados = new ArrayList<Byte>();
        // When only the four carriage returns arrived but the reply is shorter than the offsets
        // below, the missing fields become empty strings through extraiString.
        if(this.recebe(dados, 4, 3, 300) || dados.size() >= 32) {
            // Fixed offsets: model 0–6, serial 8–12, software 14 and 15–16, hardware 18 and 19–20,
            // calibration 22–23 and 24–25, unit 27–30. Bytes 7, 13, 17, 21 and 26 are not read.
            this.setModelo(this.extraiString(dados, 0, 6));
            this.setSerial(this.extraiString(dados, 8, 12));
            // Joins the digit at 14 and the two at 15–16 with a dot; bytes "1", "0", "2" give
            // "1.02". The hardware version below is built the same way.
            this.setSoftwareVersao(this.extraiString(dados, 14, 14).concat(".").concat(this.extraiString(dados, 15, 16))); 
            this.setHardwareVersao(this.extraiString(dados, 18, 18).concat(".").concat(this.extraiString(dados, 19, 20)));
            // Joins two two-character groups with a slash, for example "06" and "25" into "06/25".
            this.setProximaCalibragem(this.extraiString(dados, 22, 23).concat("/").concat(this.extraiString(dados, 24, 25)));
            this.setUnidade(this.extraiString(dados, 27, 30));
            return true;
        }
        return false;
    }
     
    
    
    /**
     * The identity getters return null until a handshake has succeeded.
     */
    public String getModelo() {
        return modelo;
    }

    /**
     * Each identity setter fires an event named after its field, carrying the old and new values,
     * so a display can follow the handshake; an unchanged value fires nothing.
     */
    public void setModelo(String modelo) {
        String old = this.modelo;
        this.modelo = modelo;
        this.firePropertyChange("Modelo", old, this.modelo);
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        String old = this.serial;
        this.serial = serial;
        this.firePropertyChange("Serial", old, this.serial);
    }

    public String getSoftwareVersao() {
        return softwareVersao;
    }

    public void setSoftwareVersao(String softwareVersao) {
        String old = this.softwareVersao;
        this.softwareVersao = softwareVersao;
        this.firePropertyChange("SoftwareVersao", old, this.softwareVersao);
    }

    public String getHardwareVersao() {
        return hardwareVersao;
    }

    public void setHardwareVersao(String hardwareVersao) {
        String old = this.hardwareVersao;
        this.hardwareVersao = hardwareVersao;
        this.firePropertyChange("HardwareVersao", old, this.hardwareVersao);
    }

    public String getProximaCalibragem() {
        return proximaCalibragem;
    }

    public void setProximaCalibragem(String proximaCalibragem) {
        String old = this.proximaCalibragem;
        this.proximaCalibragem = proximaCalibragem;
        this.firePropertyChange("ProximaCalibragem", old, this.proximaCalibragem);
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        String old = this.unidade;
        this.unidade = unidade;
        this.firePropertyChange("Unidade", old, this.unidade);
    }
    
    
    
    /**
     * Ends a session. From ESTABELECIDO or OPERACIONAL, it sends "Q", stops the watchdog and
     * closes the port. From INEXISTENTE, it only calls setEstado, which fires no event because the
     * state is unchanged.
     */
    public void desliga() {
        if(estado == Conexao.OPERACIONAL || estado == Conexao.ESTABELECIDO) {
            // The state changes first, so listeners see INEXISTENTE even while "Q" is still being
            // written.
            this.setEstado(Conexao.INEXISTENTE);

            // "Q" is sent while the port is still open; once the port is closed, the write cannot
            // take place.
            this.envia("Q");

            // The interrupt wakes the timer from sleep and ends it without a "TimeOUT" event. When
            // the timer itself calls desliga, its loop has already finished.
            timer.interrupt();

            this.port.closePort();
        } else
            this.setEstado(Conexao.INEXISTENTE);
    }
    
    /**
     * Sends "V" with a two-digit value and returns true only when the device answers with a single
     * carriage return. A one-digit value has '0' appended, so "5" is sent as "V50". Empty input
     * throws code 201, more than two characters code 202, and non-digits code 203.
     */
    public boolean setaValorMinimo(String value) throws SADEException {
        if(estado != Conexao.OPERACIONAL)
            throw new SADEValorMinimoException(1);
        
        switch (value.length()) {
            case 0:
                throw new SADEValorMinimoException(201);
            // This case falls through into case 2 on purpose, so the padded value goes on to the
            // digit check.
            case 1:
                value = value + '0';
            case 2:
                break;
            default:
                throw new SADEValorMinimoException(202);
        }
        
        // os dois caracteres enviados devem ser digitos
        if((value.charAt(0) < '0') || (value.charAt(0) > '9') ||
           (value.charAt(1) < '0') || (value.charAt(1) > '9'))
            throw new SADEValorMinimoException(203);
        
        this.envia("V" + value);
        
        List<Byte> buffer = new ArrayList<Byte>();
        // The acknowledgement is one byte, 0x0D; any other byte, or silence, returns false without
        // changing the state.
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true;
        
        return false; // resposta invalida
    }
    
    /**
     * Same exchange as setaValorMinimo: the same "V" command, padding, error codes and
     * acknowledgement.
     */
    public boolean setaValorMinimoNovo(String value) throws SADEException {
        if(estado != Conexao.OPERACIONAL)
            throw new SADEValorMinimoException(1);
        
        switch (value.length()) {
            case 0:
                throw new SADEValorMinimoException(201);
            case 1:
                value = value + '0';
            case 2:
                break;
            default:
                throw new SADEValorMinimoException(202);
        }
        
        // os dois caracteres enviados devem ser digitos
        if((value.charAt(0) < '0') || (value.charAt(0) > '9') ||
           (value.charAt(1) < '0') || (value.charAt(1) > '9'))
            throw new SADEValorMinimoException(203);
        
        this.envia("V" + value);
        
        List<Byte> buffer = new ArrayList<Byte>();
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true;
        
        return false; // resposta invalida
    }
    
    /**
     * Unlocks the device with "S" followed by a four-digit password. This is the only step from
     * ESTABELECIDO to OPERACIONAL. A length other than 4 throws code 101, and a non-digit throws
     * code 102.
     */
    public boolean login(String password) throws SADEException{  
        // The exceptions here pass true as their second argument, while trocaSenha passes false
        // for the same codes.
        if(estado != Conexao.ESTABELECIDO)
            throw new SADEPasswordException(1, true);
                
        if (password.length() != 4)
            throw new SADEPasswordException(101, true);
        
        for(int i = 0; i < password.length(); i++)
            if((password.charAt(i) < '0') || (password.charAt(i) > '9'))
                throw new SADEPasswordException(102, true);
        
        this.envia("S" + password);
        
        List<Byte> buffer = new ArrayList<Byte>();
        // A single carriage return means the password was accepted. Any other reply disconnects,
        // so the caller must run localizaEtilometro again before the next attempt.
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D) {
            this.setEstado(Conexao.OPERACIONAL);
            return true;
        } else
            this.desliga();
        
        return false;
    }
    
    /**
     * Changes the password with the same "S" command as login, but only in OPERACIONAL. Code 103
     * is thrown when the confirmation differs; the format checks (101, 102) run first. A failed
     * reply returns false and keeps the session open.
     */
    public boolean trocaSenha(String password, String checkPassword) throws SADEException {
        if(estado != Conexao.OPERACIONAL)
            throw new SADEPasswordException(1, false);
              
        if (password.length() != 4)
            throw new SADEPasswordException(101, false);
        
        for(int i = 0; i < password.length(); i++)
            if((password.charAt(i) < '0') || (password.charAt(i) > '9'))
                throw new SADEPasswordException(102, false);
        
        if(!password.equals(checkPassword))
            throw new SADEPasswordException(103, false);
        
        this.envia("S" + password);
        
        List<Byte> buffer = new ArrayList<Byte>();
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true;
        
        return false; 
    }
    
    /**
     * Identical to trocaSenha in checks, command and acknowledgement.
     */
    public boolean trocaSenhaNovo(String password, String checkPassword) throws SADEException {
        if(estado != Conexao.OPERACIONAL)
            throw new SADEPasswordException(1, false);
              
        if (password.length() != 4)
            throw new SADEPasswordException(101, false);
        
        for(int i = 0; i < password.length(); i++)
            if((password.charAt(i) < '0') || (password.charAt(i) > '9'))
                throw new SADEPasswordException(102, false);
        
        if(!password.equals(checkPassword))
            throw new SADEPasswordException(103, false);
        
        this.envia("S" + password);
        
        List<Byte> buffer = new ArrayList<Byte>();
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true;
        
        return false; 
    }

    /**
     * Sends "H" and reads one reply line into a Calendar. A missed line throws code 2. Outside
     * OPERACIONAL, it throws a SADEPasswordException with code 1.
     */
    public Calendar recebeDataHora() throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEPasswordException(1, true);
        
        List<Byte> buffer = new ArrayList<Byte>();
        // Calendar.set with five fields leaves the seconds and milliseconds from getInstance, so
        // the result keeps the current time's seconds.
        Calendar tmp = Calendar.getInstance();

        this.envia("H");
        
        if(this.recebe(buffer, 1) == false) {
            throw new SADEException(2, "Recebimento de data e hora");
        }
        
        // o ano chega com os digitos invertidos (posicoes 11 e 10)
        tmp.set(2000 + Integer.valueOf(this.extraiString(buffer, 11, 11).concat(this.extraiString(buffer, 10, 10)))
                , Integer.valueOf(this.extraiString(buffer, 6, 7)) - 1
                , Integer.valueOf(this.extraiString(buffer, 4, 5))
                , Integer.valueOf(this.extraiString(buffer, 0, 1))
                , Integer.valueOf(this.extraiString(buffer, 2, 3))
            );
        
        return tmp;
    }
    
    /**
     * Same exchange and parsing as recebeDataHora.
     */
    public Calendar recebeDataHoraNovo() throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEPasswordException(1, true);
        
        List<Byte> buffer = new ArrayList<Byte>();
        Calendar tmp = Calendar.getInstance();

        this.envia("H");
        
        if(this.recebe(buffer, 1) == false) {
            throw new SADEException(2, "Recebimento de data e hora");
        }
        
        // o ano chega com os digitos invertidos (posicoes 11 e 10)
        tmp.set(2000 + Integer.valueOf(this.extraiString(buffer, 11, 11).concat(this.extraiString(buffer, 10, 10)))
                , Integer.valueOf(this.extraiString(buffer, 6, 7)) - 1
                , Integer.valueOf(this.extraiString(buffer, 4, 5))
                , Integer.valueOf(this.extraiString(buffer, 0, 1))
                , Integer.valueOf(this.extraiString(buffer, 2, 3))
            );
        
        return tmp;
    }
    
    /**
     * Zero-pads to two digits: 7 gives "07", 12 stays "12".
     */
    private String calendar2String(int value) {
        if(value < 10)
            return "0" + String.valueOf(value);
        return String.valueOf(value);
    }
    
    // dois ultimos digitos do ano, em ordem invertida
    private String calendarYear2String(int value) {
        // For 2024 this returns "4" followed by "2", giving "42", the order recebeDataHora reads
        // back. A year below 10 has fewer than two digits and throws
        // StringIndexOutOfBoundsException.
        String tmp = String.valueOf(value);
        return String.valueOf(tmp.charAt(tmp.length() - 1)) + String.valueOf(tmp.charAt(tmp.length() - 2));
    }
    
    /**
     * Sends "T" followed by hour, minute, day, month, "20" and the reversed last two year digits.
     * 14:30 on 25 June 2024 becomes "T143025062042", the same layout recebeDataHora parses.
     * Success means a single carriage return comes back.
     */
    public boolean setaDataHora(Calendar calendar) throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEException(1, "Configuração de data e hora");
        
        this.envia("T" + this.calendar2String(calendar.get(Calendar.HOUR_OF_DAY))
                + this.calendar2String(calendar.get(Calendar.MINUTE))
                + this.calendar2String(calendar.get(Calendar.DAY_OF_MONTH))
                + this.calendar2String(calendar.get(Calendar.MONTH) + 1)
                + "20" + this.calendarYear2String(calendar.get(Calendar.YEAR)));
        
        List<Byte> buffer = new ArrayList<Byte>();
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true;
        
        return false;
    }
    
    /**
     * Same message and acknowledgement as setaDataHora.
     */
    public boolean setaDataHoraNovo(Calendar calendar) throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEException(1, "Configuração de data e hora");
        
        this.envia("T" + this.calendar2String(calendar.get(Calendar.HOUR_OF_DAY))
                + this.calendar2String(calendar.get(Calendar.MINUTE))
                + this.calendar2String(calendar.get(Calendar.DAY_OF_MONTH))
                + this.calendar2String(calendar.get(Calendar.MONTH) + 1)
                + "20" + this.calendarYear2String(calendar.get(Calendar.YEAR)));
        
        List<Byte> buffer = new ArrayList<Byte>();
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true;
        
        return false;
    }
    
    /**
     * Sends "A" and reports success only when a single carriage return comes back; this method
     * itself changes no local state.
     */
    public boolean apagaMemoria() throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEException(1, "Limpeza de memória");
        
        this.envia("A");
        
        List<Byte> buffer = new ArrayList<Byte>();
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true; 
        
        return false;
    }
    
    /**
     * Same command and acknowledgement as apagaMemoria.
     */
    public boolean apagaMemoriaNovo() throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEException(1, "Limpeza de memória");
        
        this.envia("A");
        
        List<Byte> buffer = new ArrayList<Byte>();
        if(this.recebeNChars(buffer, 1) && buffer.get(0) == 0x0D)
            return true; 
        
        return false;
    }
    
        /**
         * Downloads records after "D". First comes a 7-byte header line; then 14-byte record lines
         * until a 2-byte line beginning with ':'. Each record updates the running statistics and
         * is added to the result. Code 304 covers malformed or missing lines, 303 covers records
         * whose bytes XOR to zero, and 305 covers an end with no records.
         */
        public SADEDescarga descargaDeDados() throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEException(1, "Descarga de dados");
                
        this.envia("D");
        
            try {
                // Half a second of delay before reading the header.
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }

        List<Byte> buffer = new ArrayList<Byte>();
        
        // The header must be exactly 7 bytes including its carriage return, with 20 ms spacing 5
        // empty reads of 200 ms as the only tolerance.
        if(!this.recebe(buffer, 1, 5, 200) || buffer.size() != 7) {
            throw new SADEDescargaException(304);
        }
        
        // Record count from bytes 2–5; "0012" gives 12, and the collection is built with 11.
        int number = Integer.valueOf(this.extraiString(buffer, 2, 5));
        
        SADEDescarga descarga = new SADEDescarga(number - 1);
        
        //alcoolemia medias
        int conta_neg = 0;
        int conta_pos = 0;
        int conta_testefeito = 0;
        int conta_passivo = 0;
        int conta_testes = 0;
        
        int conta_zero = 0;
        int pega_teste = 0;
        int conta_dez = 0;
        int conta_trinta = 0;
        int conta_maior = 0;

        int conta_recusa = 0;
        
        
        
        boolean fim = false;
        while(!fim) {
            // Each line may wait through 20 empty reads of 400 ms. Any length other than 14 or 2
            // ends the download with code 304.
            if(!this.recebe(buffer, 1, 20, 400) || buffer.size() != 14 && buffer.size() != 2) {
                throw new SADEDescargaException(304);
            }
            
            if(buffer.size() == 14) {
            
            String pega_d_h = this.extraiString(buffer,0,0);
            // Byte 1 holds the record type, and bytes 2–3 hold a two-digit value that is read only
            // for types 0, 1 and 2.
            String pega_p_r = this.extraiString(buffer,1,1);
            String pega_valor = this.extraiString(buffer, 2, 3);

            conta_testes++; 
            
            // Types N and P both count as passivo, and are also counted separately as negative and
            // positive.
            if(pega_p_r.equals("N") || pega_p_r.equals("P"))
                conta_passivo++;

            if(pega_p_r.equals("N"))
                conta_neg++;
            else if(pega_p_r.equals("P"))
                conta_pos++;
            else {
                if(pega_p_r.equals("R"))
                    conta_recusa++;
            
                // For types 0, 1 and 2, the value is banded: "00" counts as zero, 1–13 as dez,
                // 14–33 as trinta, and above 33 as maior. For example, "25" counts as trinta. A
                // non-numeric value makes parseInt throw NumberFormatException.
                if(pega_p_r.equals("0") || pega_p_r.equals("1") || pega_p_r.equals("2")){
                    conta_testefeito++;
                    pega_teste = Integer.parseInt(pega_valor);
                    
                    if(pega_valor.equals("00"))
                        conta_zero++;
                    
                    if((pega_teste) > 0 && pega_teste <= 13)
                        conta_dez++;
                    
                    if((pega_teste) > 13 && pega_teste <= 33)
                        conta_trinta++;

                    if((pega_teste) > 33)
                        conta_maior++;
                }
            }        
            // Totals are rewritten after every record, so the fields always hold running totals;
            // if the download fails partway, they reflect the records processed up to that point.
            this.setTeste_passivo_negativo(Integer.toString(conta_neg));
            this.setTeste_passivo_positivo(Integer.toString(conta_pos));
            this.setTeste_feito(Integer.toString(conta_testefeito));
            this.setTeste_passivo(Integer.toString(conta_passivo));
            this.setTestes(Integer.toString(conta_testes));
            //alcoolemias medias
            this.setTeste_zero(Integer.toString(conta_zero)); 
            this.setTeste_zero10(Integer.toString(conta_dez));
            this.setTeste_zero30(Integer.toString(conta_trinta));
            this.setTeste_maior(Integer.toString(conta_maior));

            this.setTeste_recusa(Integer.toString(conta_recusa));
            
            //porcentagens
            this.setPorcent_testefeito(Integer.toString(conta_testefeito * 100 / conta_testes));
            this.setPorcent_passivo(Integer.toString(conta_passivo * 100 / conta_testes));
            this.setPorcent_pass_neg(Integer.toString(conta_neg * 100 / conta_testes));
            this.setPorcent_pass_pos(Integer.toString(conta_pos * 100 / conta_testes));
            this.setPorcent_testezero(Integer.toString(conta_zero * 100 / conta_testes));
            this.setPorcent_teste10(Integer.toString(conta_dez * 100 / conta_testes));
            this.setPorcent_teste30(Integer.toString(conta_trinta * 100 / conta_testes));
            this.setPorcent_testemaior(Integer.toString(conta_maior * 100 / conta_testes));
            this.setPorcent_recusa(Integer.toString(conta_recusa * 100 / conta_testes));   
               
            // XORs all 14 bytes, including the carriage return. Because this check comes after the
            // statistics update, a record rejected with 303 is already counted.
            int xor = buffer.get(0);
            for(int j = 1; j < 14; j++)
                xor ^= buffer.get(j);
            
            if(xor == 0)
                throw new SADEDescargaException(303);
            
            // The stored text is the whole line, bytes 0–13, carriage return included.
            descarga.addData(new SADEDados(this.extraiString(buffer, 0, 13)));
            
            } else {
                // A 2-byte line must start with ':' to end the download; an empty download still
                // ends with code 305.
                if(buffer.get(0) != ':') {
                throw new SADEDescargaException(304);
                }
            
                if(descarga.size() == 0) {
                    throw new SADEDescargaException(305);
                }
            
                fim = true;
            }
        }
        
        return descarga;
    }

        /**
         * Same flow as descargaDeDados for a longer format. The header is 8 bytes with a
         * five-digit count at 2–6. Records are 65 bytes, with the type at byte 6 and the value at
         * bytes 7–8. The totals go to the N-suffixed fields.
         */
        public SADEDescargaNew descargaDeDadosNovo() throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEException(1, "Descarga de dados");
                
        this.envia("D");
        
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }

        List<Byte> buffer = new ArrayList<Byte>();
        
        // The header must be 8 bytes; the count at bytes 2–6 gives, for example, "00012" → 12, and
        // the collection is built with 11.
        if(!this.recebe(buffer, 1, 5, 200) || buffer.size() != 8) {
            throw new SADEDescargaException(304);
        }
        
        int number = Integer.valueOf(this.extraiString(buffer, 2, 6));
        
        SADEDescargaNew descargaN = new SADEDescargaNew(number - 1);
        
        //alcoolemia medias
        int conta_negN = 0;
        int conta_posN = 0;
        int conta_testefeitoN = 0;
        int conta_passivoN = 0;
        int conta_testesN = 0;
        
        int conta_zeroN = 0;
        int pega_testeN = 0;
        int conta_dezN = 0;
        int conta_trintaN = 0;
        int conta_maiorN = 0;

        int conta_recusaN = 0;
        
        
        
        boolean fim = false;
        while(!fim) {
            // Accepts only 65-byte records or the 2-byte end line; any other length throws code
            // 304.
            if(!this.recebe(buffer, 1, 20, 400) || buffer.size() != 65 && buffer.size() != 2) {
                throw new SADEDescargaException(304);
            }
            
            if(buffer.size() == 65) {
            
            String pega_d_hN = this.extraiString(buffer,0,0);
            String pega_p_rN = this.extraiString(buffer,6,6);
            String pega_valorN = this.extraiString(buffer, 7, 8);

            conta_testesN++; 
            
            // Classification and value bands match descargaDeDados, applied at the new offsets 6
            // and 7–8.
            if(pega_p_rN.equals("N") || pega_p_rN.equals("P"))
                conta_passivoN++;

            if(pega_p_rN.equals("N"))
                conta_negN++;
            else if(pega_p_rN.equals("P"))
                conta_posN++;
            else {
                if(pega_p_rN.equals("R"))
                    conta_recusaN++;
            
                if(pega_p_rN.equals("0") || pega_p_rN.equals("1") || pega_p_rN.equals("2")){
                    conta_testefeitoN++;
                    pega_testeN = Integer.parseInt(pega_valorN);
                    
                    if(pega_valorN.equals("00"))
                        conta_zeroN++;
                    
                    if((pega_testeN) > 0 && pega_testeN <= 13)
                        conta_dezN++;
                    
                    if((pega_testeN) > 13 && pega_testeN <= 33)
                        conta_trintaN++;

                    if((pega_testeN) > 33)
                        conta_maiorN++;
                }
            }        
            // Running totals are written to the N fields that descargaDeDadosNovo2 also uses.
            this.setTeste_passivo_negativoN(Integer.toString(conta_negN));
            this.setTeste_passivo_positivoN(Integer.toString(conta_posN));
            this.setTeste_feitoN(Integer.toString(conta_testefeitoN));
            this.setTeste_passivoN(Integer.toString(conta_passivoN));
            this.setTestesN(Integer.toString(conta_testesN));
            //alcoolemias medias
            this.setTeste_zeroN(Integer.toString(conta_zeroN)); 
            this.setTeste_zero10N(Integer.toString(conta_dezN));
            this.setTeste_zero30N(Integer.toString(conta_trintaN));
            this.setTeste_maiorN(Integer.toString(conta_maiorN));

            this.setTeste_recusaN(Integer.toString(conta_recusaN));
            
            //porcentagens
            this.setPorcent_testefeitoN(Integer.toString(conta_testefeitoN * 100 / conta_testesN));
            this.setPorcent_passivoN(Integer.toString(conta_passivoN * 100 / conta_testesN));
            this.setPorcent_pass_negN(Integer.toString(conta_negN * 100 / conta_testesN));
            this.setPorcent_pass_posN(Integer.toString(conta_posN * 100 / conta_testesN));
            this.setPorcent_testezeroN(Integer.toString(conta_zeroN * 100 / conta_testesN));
            this.setPorcent_teste10N(Integer.toString(conta_dezN * 100 / conta_testesN));
            this.setPorcent_teste30N(Integer.toString(conta_trintaN * 100 / conta_testesN));
            this.setPorcent_testemaiorN(Integer.toString(conta_maiorN * 100 / conta_testesN));
            this.setPorcent_recusaN(Integer.toString(conta_recusaN * 100 / conta_testesN));   
               
            int xor = buffer.get(0);
            for(int j = 1; j < 65; j++)
                xor ^= buffer.get(j);
            
            //rever---- xor não faz nada aqui.
            
            descargaN.addData(new SADEDadosNew(this.extraiString(buffer, 0, 64)));
            
            } else {
                // The end line must start with ':', and at least one record must have been added;
                // otherwise code 305 is thrown.
                if(buffer.get(0) != ':') {
                throw new SADEDescargaException(304);
                }
            
                if(descargaN.size() == 0) {
                    throw new SADEDescargaException(305);
                }
            
                fim = true;
            }
        }
        
        return descargaN;
    }
        
        /**
         * Same flow as descargaDeDadosNovo, with 33-byte records and the same offsets. It stores
         * each line as SADEDadosNew2 and writes to the same N-suffixed fields.
         */
        public SADEDescargaNew2 descargaDeDadosNovo2() throws SADEException {
        if (estado != Conexao.OPERACIONAL)
            throw new SADEException(1, "Descarga de dados");
                
        this.envia("D");
        
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }

        List<Byte> buffer = new ArrayList<Byte>();
        
        // The header must be 8 bytes, with the five-digit count at bytes 2–6.
        if(!this.recebe(buffer, 1, 5, 200) || buffer.size() != 8) {
            throw new SADEDescargaException(304);
        }
        
        int number = Integer.valueOf(this.extraiString(buffer, 2, 6));
        
        SADEDescargaNew2 descargaN2 = new SADEDescargaNew2(number - 1);
        
        //alcoolemia medias
        int conta_negN = 0;
        int conta_posN = 0;
        int conta_testefeitoN = 0;
        int conta_passivoN = 0;
        int conta_testesN = 0;
        
        int conta_zeroN = 0;
        int pega_testeN = 0;
        int conta_dezN = 0;
        int conta_trintaN = 0;
        int conta_maiorN = 0;

        int conta_recusaN = 0;
        
        
        
        boolean fim = false;
        while(!fim) {
            // Only 33-byte records or the 2-byte end line are accepted; any other length throws
            // code 304.
            if(!this.recebe(buffer, 1, 20, 400) || buffer.size() != 33 && buffer.size() != 2) {
                throw new SADEDescargaException(304);
            }
            
            if(buffer.size() == 33) {
            
            String pega_d_hN = this.extraiString(buffer,0,0);
            String pega_p_rN = this.extraiString(buffer,6,6);
            String pega_valorN = this.extraiString(buffer, 7, 8);

            conta_testesN++; 
            
            if(pega_p_rN.equals("N") || pega_p_rN.equals("P"))
                conta_passivoN++;

            if(pega_p_rN.equals("N"))
                conta_negN++;
            else if(pega_p_rN.equals("P"))
                conta_posN++;
            else {
                if(pega_p_rN.equals("R"))
                    conta_recusaN++;
            
                // Types 0, 1 and 2 are banded by the value at bytes 7–8, with the same limits as
                // the other downloads.
                if(pega_p_rN.equals("0") || pega_p_rN.equals("1") || pega_p_rN.equals("2")){
                    conta_testefeitoN++;
                    pega_testeN = Integer.parseInt(pega_valorN);
                    
                    if(pega_valorN.equals("00"))
                        conta_zeroN++;
                    
                    if((pega_testeN) > 0 && pega_testeN <= 13)
                        conta_dezN++;
                    
                    if((pega_testeN) > 13 && pega_testeN <= 33)
                        conta_trintaN++;

                    if((pega_testeN) > 33)
                        conta_maiorN++;
                }
            }        
            // The totals overwrite whatever descargaDeDadosNovo last stored in these fields.
            this.setTeste_passivo_negativoN(Integer.toString(conta_negN));
            this.setTeste_passivo_positivoN(Integer.toString(conta_posN));
            this.setTeste_feitoN(Integer.toString(conta_testefeitoN));
            this.setTeste_passivoN(Integer.toString(conta_passivoN));
            this.setTestesN(Integer.toString(conta_testesN));
            //alcoolemias medias
            this.setTeste_zeroN(Integer.toString(conta_zeroN)); 
            this.setTeste_zero10N(Integer.toString(conta_dezN));
            this.setTeste_zero30N(Integer.toString(conta_trintaN));
            this.setTeste_maiorN(Integer.toString(conta_maiorN));

            this.setTeste_recusaN(Integer.toString(conta_recusaN));
            
            //porcentagens
            this.setPorcent_testefeitoN(Integer.toString(conta_testefeitoN * 100 / conta_testesN));
            this.setPorcent_passivoN(Integer.toString(conta_passivoN * 100 / conta_testesN));
            this.setPorcent_pass_negN(Integer.toString(conta_negN * 100 / conta_testesN));
            this.setPorcent_pass_posN(Integer.toString(conta_posN * 100 / conta_testesN));
            this.setPorcent_testezeroN(Integer.toString(conta_zeroN * 100 / conta_testesN));
            this.setPorcent_teste10N(Integer.toString(conta_dezN * 100 / conta_testesN));
            this.setPorcent_teste30N(Integer.toString(conta_trintaN * 100 / conta_testesN));
            this.setPorcent_testemaiorN(Integer.toString(conta_maiorN * 100 / conta_testesN));
            this.setPorcent_recusaN(Integer.toString(conta_recusaN * 100 / conta_testesN));   
               
            int xor = buffer.get(0);
            for(int j = 1; j < 33; j++)
                xor ^= buffer.get(j);
            
            //rever---- xor não faz nada aqui.
            
            descargaN2.addData(new SADEDadosNew2(this.extraiString(buffer, 0, 32)));
            
            } else {
                // The end line must start with ':', and at least one record must have been added;
                // otherwise code 305 is thrown.
                if(buffer.get(0) != ':') {
                throw new SADEDescargaException(304);
                }
            
                if(descargaN2.size() == 0) {
                    throw new SADEDescargaException(305);
                }
            
                fim = true;
            }
        }
        
        return descargaN2;
    }
}
