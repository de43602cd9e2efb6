package sade;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class Sade300 extends JComponent {

    private SerialPort port;
    private static int portTimeout = 2000;
    /**
     * With a receive timeout, read() returns after about 100 ms without data instead of blocking.
     * The read loops see this as a value that is not positive and count it as an idle step.
     */
    private static int portReceiveTimeout = 100;
    private String modelo;
    private String serial;
    private String softwareVersao;
    private String hardwareVersao;
    private String proximaCalibragem;
    private String unidade;
    private String numeroTeste;
    private String valor;//armazena o valor do teste
    private String hora;//armazena a hora
    private String data;//armazena a data
    private String resultado;//armazena o resultado do teste
    private String auxnteste;
    private String[] portas;

    public String getNumeroTeste() {
        return numeroTeste;
    }

    public void setNumeroTeste(String numeroTeste) {
        this.numeroTeste = numeroTeste;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    private void setData(int dia) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public static enum Conexao {

        INEXISTENTE,
        ESTABELECIDO, //estabelecido após aproximação de um etilometro e recebimento de dados basicos
        OPERACIONAL;//operacional após login
    }
    /**
     * Every instance starts disconnected. localizaEtilometro() moves it to ESTABELECIDO and
     * login() moves it to OPERACIONAL.
     */
    private Conexao estado = Conexao.INEXISTENTE;
    /**
     * This first timer is never started. desliga() may still interrupt it, which has no effect on
     * an unstarted thread.
     */
    private TimerThread timer = new TimerThread(this);

    /**
     * Counts 200 ms sleeps up to 600000 ms, which is 3000 steps. When it reaches the limit it
     * fires "TimeOUT" and disconnects. An interrupt from desliga() ends it without firing.
     */
    private class TimerThread extends Thread {

        private final int timeOut = 600000;//equivale a 10 minutos
        private volatile int runningTime = 0;//a cada passo corresponde a 200ms
        private Sade300 etil;

        public TimerThread(Sade300 sade300) {
            etil = sade300;
        }

        @Override
        public void run() {
            try {
                while (runningTime < timeOut) {
                    Thread.sleep(200);
                    runningTime += 200;
                }
                // Both values are null, so PropertyChangeSupport never treats this as "no change"
                // and always delivers it.
                etil.firePropertyChange("TimeOUT", null, null);
                etil.desliga();
            } catch (InterruptedException ex) {
                Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        public void resetTimer() {
            runningTime = 0;
        }
    }

    /**
     * The "Estado" event is not delivered when the old and new states are equal.
     */
    private void setEstado(final Conexao estado) {
        final Conexao old = this.estado;
        this.estado = estado;
        this.firePropertyChange("Estado", old, estado);
    }

    public Conexao getEstado() {
        return this.estado;
    }

    //Define a comunicação serial do etilometro
    public boolean localizaEtilometro() { //procura-se um etilometro e se há uma porta para se conectar
        // Tears down any earlier connection first, which sends "Q" and stops the old timer.
        if (estado != Conexao.INEXISTENTE) { //limpa se já teve conexão
            desliga();
        }
        // Two enumerations are taken. The first fills the combo box; the second is stepped through
        // to open the selected port.
        Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
        Enumeration portEnum2 = CommPortIdentifier.getPortIdentifiers();
        int i = 0;
        Byte tmp = 0;
        String frame = "";
        CommPortIdentifier portId = null, portId2 = null;
        JComboBox novocombo = new JComboBox();//adiciona as portas no combo box
        while (portEnum.hasMoreElements()) {
            portId = (CommPortIdentifier) portEnum.nextElement();
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                novocombo.addItem(portId.getName());
            }
        }
        JOptionPane.showMessageDialog(null, novocombo, "Escolha a porta de comunicação:", JOptionPane.INFORMATION_MESSAGE);//seleciona a porta de conexao
        // The branch depends on the type of the last identifier the first loop saw. Each branch
        // checks only the first two identifiers of the second enumeration against the selection.
        if (portId.getPortType() == CommPortIdentifier.PORT_PARALLEL) {
            //pega-se o identificador da porta desejada
            portId2 = (CommPortIdentifier) portEnum2.nextElement();//pegando o proximo elemento
            if (portId2.getName().equals(novocombo.getSelectedItem())) {
                //Se o dispositivo está disponivel, pega-se o mesmo
                try {
                    CommPort commPort = portId2.open(this.getClass().getName(), portTimeout);
                    //Temos que pegar uma SerialPort
                    if (!(commPort instanceof SerialPort)) {
                        // A port that is not serial returns false without changing the state.
                        return false;
                    }
                    port = (SerialPort) commPort;
                    // The link is fixed at 9600 baud, 8 data bits, 1 stop bit and no parity.
                    port.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                    port.enableReceiveTimeout(portReceiveTimeout);

                    //receive de dados
                    //verifica se recebe algo                
                    while (tmp == 0) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //verifica um erro no caractere
                    while (tmp == -1) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //recebe as informações necessárias
                    //                           Modelo e Serial do Etilometro
                    //                           Número do teste
                    //                           Próxima calibragem
                    //                           valor do Teste

                    while (tmp > 0) {
                        tmp = (byte) port.getInputStream().read();
                        if (tmp > 0) {
                            frame = frame + (char) tmp.byteValue();
                        }
                    }
                    // The slices below reach index 23, so any frame shorter than 24 chars is
                    // dropped. The port is closed, the state is left unchanged and false returned.
                    if (frame.length() < 24) {//verifica se recebeu algo
                        port.close();//fecha a porta
                        return false;
                    }
                    this.setModelo(frame.substring(0, 7));//responsavel por receber o modelo do Etilometro
                    this.setSerial(frame.substring(7, 12));//responsavel por receber o numero serial do Etilometro
                    this.setNumeroTeste(frame.substring(12, 16));//responsavel por receber o numero do teste
                    this.setProximaCalibragem(frame.substring(16, 18) + "/" + frame.substring(18, 20));//responsavel por receber a data de agendamento da proxima calibragem
                    // Index 20 is skipped. For example, chars 21..23 of "045" become the value
                    // "0,45".
                    this.setValor(frame.substring(21, 22) + "," + frame.substring(22, 24));//responsavel por receber o valor medido
                    //Deixando o numero de leitura formatada corretametne
                    this.setNumeroTeste(String.valueOf(Integer.parseInt(this.getNumeroTeste(), 16)));
                    this.setData(this.getDateTime());
                    this.setHora(this.gethoratime());
                    this.setEstado(Conexao.ESTABELECIDO);
                    // A fresh TimerThread is created on every connection, because a Thread that
                    // has run cannot be started again.
                    timer = new TimerThread(this);
                    timer.start();//inicia o timer conforme definido para monitorar o tempo em que o etilometro fica aberto no sistema (quando dá um tempo de timeout ele sai automaticamente).
                    return true;
                } catch (UnsupportedCommOperationException | NumberFormatException e) {
                    port.close();
                } catch (PortInUseException e) {
                } catch (IOException ex) {
                    Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
                    port.close();
                }
                return false;
            }
            // This is the same open, read and parse sequence as above, applied to the second
            // identifier.
            portId2 = (CommPortIdentifier) portEnum2.nextElement();//pegando o proximo elemento
            if (portId2.getName().equals(novocombo.getSelectedItem())) {
                //Se o dispositivo está disponivel, pega-se o mesmo
                try {
                    CommPort commPort = portId2.open(this.getClass().getName(), portTimeout);
                    //Temos que pegar uma SerialPort
                    if (!(commPort instanceof SerialPort)) {
                        return false;
                    }
                    port = (SerialPort) commPort;
                    port.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                    port.enableReceiveTimeout(portReceiveTimeout);

                    //receive de dados
                    //verifica se recebe algo                
                    while (tmp == 0) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //verifica um erro no caractere
                    while (tmp == -1) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //recebe as informações necessárias
                    //                           Modelo e Serial do Etilometro
                    //                           Número do teste
                    //                           Próxima calibragem
                    //                           valor do Teste

                    while (tmp > 0) {
                        tmp = (byte) port.getInputStream().read();
                        if (tmp > 0) {
                            frame = frame + (char) tmp.byteValue();
                        }
                    }
                    if (frame.length() < 24) {//verifica se recebeu algo
                        port.close();//fecha a porta
                        return false;
                    }
                    this.setModelo(frame.substring(0, 7));//responsavel por receber o modelo do Etilometro
                    this.setSerial(frame.substring(7, 12));//responsavel por receber o numero serial do Etilometro
                    this.setNumeroTeste(frame.substring(12, 16));//responsavel por receber o numero do teste
                    this.setProximaCalibragem(frame.substring(16, 18) + "/" + frame.substring(18, 20));//responsavel por receber a data de agendamento da proxima calibragem
                    this.setValor(frame.substring(21, 22) + "," + frame.substring(22, 24));//responsavel por receber o valor medido
                    //Deixando o numero de leitura formatada corretametne
                    this.setNumeroTeste(String.valueOf(Integer.parseInt(this.getNumeroTeste(), 16)));
                    this.setData(this.getDateTime());
                    this.setHora(this.gethoratime());
                    this.setEstado(Conexao.ESTABELECIDO);
                    timer = new TimerThread(this);
                    timer.start();//inicia o timer conforme definido para monitorar o tempo em que o etilometro fica aberto no sistema (quando dá um tempo de timeout ele sai automaticamente).
                    return true;
                } catch (UnsupportedCommOperationException | NumberFormatException e) {
                    port.close();
                } catch (PortInUseException e) {
                } catch (IOException ex) {
                    Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
                    port.close();
                }
                return false;
            }
        } else {
            //pega-se o identificador da porta desejada 
            portId2 = (CommPortIdentifier) portEnum2.nextElement();//pegando o proximo elemento
            // This is the same open, read and parse sequence as in the first branch.
            if (portId2.getName().equals(novocombo.getSelectedItem())) {
                //Se o dispositivo está disponivel, pega-se o mesmo
                try {
                    CommPort commPort = portId2.open(this.getClass().getName(), portTimeout);
                    //Temos que pegar uma SerialPort
                    if (!(commPort instanceof SerialPort)) {
                        return false;
                    }
                    port = (SerialPort) commPort;
                    port.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                    port.enableReceiveTimeout(portReceiveTimeout);

                    //receive de dados
                    //verifica se recebe algo                
                    while (tmp == 0) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //verifica um erro no caractere
                    while (tmp == -1) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //recebe as informações necessárias
                    //                           Modelo e Serial do Etilometro
                    //                           Número do teste
                    //                           Próxima calibragem
                    //                           valor do Teste

                    while (tmp > 0) {
                        tmp = (byte) port.getInputStream().read();
                        if (tmp > 0) {
                            frame = frame + (char) tmp.byteValue();
                        }
                    }
                    if (frame.length() < 24) {//verifica se recebeu algo
                        port.close();//fecha a porta
                        return false;
                    }
                    this.setModelo(frame.substring(0, 7));//responsavel por receber o modelo do Etilometro
                    this.setSerial(frame.substring(7, 12));//responsavel por receber o numero serial do Etilometro
                    this.setNumeroTeste(frame.substring(12, 16));//responsavel por receber o numero do teste
                    this.setProximaCalibragem(frame.substring(16, 18) + "/" + frame.substring(18, 20));//responsavel por receber a data de agendamento da proxima calibragem
                    this.setValor(frame.substring(21, 22) + "," + frame.substring(22, 24));//responsavel por receber o valor medido
                    //Deixando o numero de leitura formatada corretametne
                    this.setNumeroTeste(String.valueOf(Integer.parseInt(this.getNumeroTeste(), 16)));
                    this.setData(this.getDateTime());
                    this.setHora(this.gethoratime());
                    this.setEstado(Conexao.ESTABELECIDO);
                    timer = new TimerThread(this);
                    timer.start();//inicia o timer conforme definido para monitorar o tempo em que o etilometro fica aberto no sistema (quando dá um tempo de timeout ele sai automaticamente).
                    return true;
                } catch (UnsupportedCommOperationException | NumberFormatException e) {
                    port.close();
                } catch (PortInUseException e) {
                } catch (IOException ex) {
                    Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
                    port.close();
                }
                return false;
            }
            //pega-se o identificador da porta desejada a segunda
            portId2 = (CommPortIdentifier) portEnum2.nextElement();//pegando o proximo elemento
            // This is the same sequence again, applied to the second identifier.
            if (portId2.getName().equals(novocombo.getSelectedItem())) {
                //Se o dispositivo está disponivel, pega-se o mesmo
                try {
                    CommPort commPort = portId2.open(this.getClass().getName(), portTimeout);
                    //Temos que pegar uma SerialPort
                    if (!(commPort instanceof SerialPort)) {
                        return false;
                    }
                    port = (SerialPort) commPort;
                    port.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                    port.enableReceiveTimeout(portReceiveTimeout);

                    //receive de dados
                    //verifica se recebe algo                
                    while (tmp == 0) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //verifica um erro no caractere
                    while (tmp == -1) {
                        tmp = (byte) port.getInputStream().read();
                    }
                    //recebe as informações necessárias
                    //                           Modelo e Serial do Etilometro
                    //                           Número do teste
                    //                           Próxima calibragem
                    //                           valor do Teste

                    while (tmp > 0) {
                        tmp = (byte) port.getInputStream().read();
                        if (tmp > 0) {
                            frame = frame + (char) tmp.byteValue();
                        }
                    }
                    if (frame.length() < 24) {//verifica se recebeu algo
                        port.close();//fecha a porta
                        return false;
                    }
                    this.setModelo(frame.substring(0, 7));//responsavel por receber o modelo do Etilometro
                    this.setSerial(frame.substring(7, 12));//responsavel por receber o numero serial do Etilometro
                    this.setNumeroTeste(frame.substring(12, 16));//responsavel por receber o numero do teste
                    this.setProximaCalibragem(frame.substring(16, 18) + "/" + frame.substring(18, 20));//responsavel por receber a data de agendamento da proxima calibragem
                    this.setValor(frame.substring(21, 22) + "," + frame.substring(22, 24));//responsavel por receber o valor medido
                    //Deixando o numero de leitura formatada corretametne
                    this.setNumeroTeste(String.valueOf(Integer.parseInt(this.getNumeroTeste(), 16)));
                    this.setData(this.getDateTime());
                    this.setHora(this.gethoratime());
                    this.setEstado(Conexao.ESTABELECIDO);
                    timer = new TimerThread(this);
                    timer.start();//inicia o timer conforme definido para monitorar o tempo em que o etilometro fica aberto no sistema (quando dá um tempo de timeout ele sai automaticamente).
                    return true;
                } catch (UnsupportedCommOperationException | NumberFormatException e) {
                    port.close();
                } catch (PortInUseException e) {
                } catch (IOException ex) {
                    Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
                    port.close();
                }
                return false;
            }
        }
        return false;
    }

    //Pega a data e hora quando se realiza o teste
    private String getDateTime() {
        // Uses the local host clock at reception, not the device's own clock.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Uses the local host clock at reception in 24-hour "HH:mm", for example "14:05".
     */
    private String gethoratime() {
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        return dateFormat.format(date);
    }

    //Envia uma mensagem pela porta serial; a porta (port) precisa estar aberta.
    private void envia(String mensagem) {
        try {
            port.getOutputStream().write(mensagem.getBytes());
        } catch (IOException ex) {
            Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //Método responsável por extrair a string
    private String extraiString(List<Byte> lista, int minIndex, int maxIndex) {
        String tmp = "";
        if (minIndex < 0 || minIndex > maxIndex || maxIndex >= lista.size()) {
            return tmp;
        }
        for (int i = minIndex; i <= maxIndex; i++) {
            tmp = tmp + (char) lista.get(i).byteValue();
        }
        return tmp;
    }

    //Método responsável por receber o teste
    private boolean RecebeTeste(List<Byte> buffer, int checkPoints) {
        // This overload delegates to recebe, not to the four-argument RecebeTeste below. The two
        // bodies are the same.
        return recebe(buffer, checkPoints, 5, 100);
    }

    //Método responsável por receber o teste
    private boolean RecebeTeste(List<Byte> buffer, int checkPoints, int steps, int delay) {
        buffer.clear();
        byte tmp = -1;
        int conta = 0, step = 0;
        while (conta < checkPoints && step < steps) {
            try {
                tmp = (byte) port.getInputStream().read();
            } catch (IOException ex) {
                // a leitura que falha conta como leitura vazia
                tmp = -1;
                Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (tmp > 0) {
                buffer.add(tmp);
                if (tmp == 0x0d) {
                    conta++;
                }
            } else {//caso seja menor que 0, vai acusar como timeout uma defasagem
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                }
                step++;
            }
        }
        if (conta == checkPoints) {
            timer.resetTimer();//reseta o timer
            return true;
        }
        return false;
    }

    private boolean recebe(List<Byte> buffer, int checkPoints) {
        return recebe(buffer, checkPoints, 5, 100);
    }

    /**
     * Reads until checkPoints carriage returns (0x0d) have arrived or steps idle reads have
     * occurred. The CR bytes stay in the buffer. Only idle reads use up steps, so a steady stream
     * of non-CR bytes keeps the loop going. Each idle read costs the port receive timeout plus
     * delay ms. With the defaults that is 5 × (about 100 + 100) ms before giving up.
     */
    private boolean recebe(List<Byte> buffer, int checkPoints, int steps, int delay) {
        buffer.clear();
        byte tmp = -1;
        int conta = 0, step = 0;
        while (conta < checkPoints && step < steps) {
            try {
                tmp = (byte) port.getInputStream().read();
            } catch (IOException ex) {
                // a leitura que falha conta como leitura vazia
                tmp = -1;
                Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (tmp > 0) {
                buffer.add(tmp);
                if (tmp == 0x0d) {
                    conta++;
                }
            } else {//caso seja menor que 0, vai acusar como timeout uma defasagem
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                }
                step++;
            }
        }
        if (conta == checkPoints) {
            // Only a complete reception pushes back the 10-minute inactivity shutdown.
            timer.resetTimer();//reseta o timer
            return true;
        }
        return false;
    }

    //Método responsável por receber n caracteres
    private boolean recebeNChars(List<Byte> buffer, int n) {
        return recebeNChars(buffer, n, 5, 100);
    }

    /**
     * Same loop as recebe, but it stops after n bytes of any value instead of counting CRs. With n
     * = 1 it is used to read the one-byte 0x0d acknowledgement.
     */
    private boolean recebeNChars(List<Byte> buffer, int n, int steps, int delay) {
        buffer.clear();
        byte tmp = -1;
        int step = 0;
        while (buffer.size() < n && step < steps) {
            try {
                tmp = (byte) port.getInputStream().read();
            } catch (IOException ex) {
                // a leitura que falha conta como leitura vazia
                tmp = -1;
                Logger.getLogger(Sade300.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (tmp > 0) {
                buffer.add(tmp);
            } else {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                }
                step++;
            }
        }
        if (buffer.size() == n) {
            timer.resetTimer();//reseta o timer
            return true;
        }
        return false;
    }

    //Método responsável por receber dados básicos
    private boolean recebeDadosBasicos() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
        }
        List<Byte> dados = new ArrayList<>();
        if (recebe(dados, 4, 3, 300) && dados.size() >= 14) {//aguarda 4 frames na conexão
            setModelo(extraiString(dados, 0, 6));
            setSerial(extraiString(dados, 8, 12));
            // Byte 14 and bytes 15-16 form "x.yy". The hardware version uses bytes 18 and 19-20
            // the same way.
            setSoftwareVersao(extraiString(dados, 14, 14).concat(".").concat(extraiString(dados, 15, 16)));
            setHardwareVersao(extraiString(dados, 18, 18).concat(".").concat(extraiString(dados, 19, 20)));
            setProximaCalibragem(extraiString(dados, 22, 23).concat("/").concat(extraiString(dados, 24, 25)));
            setUnidade(extraiString(dados, 27, 30));
            return true;
        }
        return false;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(final String modelo) {
        final String old = this.modelo;
        this.modelo = modelo;
        this.firePropertyChange("Modelo", old, modelo);
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(final String serial) {
        final String old = this.serial;
        this.serial = serial;
        this.firePropertyChange("Serial", old, serial);
    }

    public String getSoftwareVersao() {
        return softwareVersao;
    }

    public void setSoftwareVersao(final String softwareVersao) {
        final String old = this.softwareVersao;
        this.softwareVersao = softwareVersao;
        this.firePropertyChange("SoftwareVersao", old, softwareVersao);
    }

    public String getHardwareVersao() {
        return hardwareVersao;
    }

    public void setHardwareVersao(final String hardwareVersao) {
        final String old = this.hardwareVersao;
        this.hardwareVersao = hardwareVersao;
        this.firePropertyChange("HardwareVersao", old, hardwareVersao);
    }

    public String getProximaCalibragem() {
        return proximaCalibragem;
    }

    public void setProximaCalibragem(final String proximaCalibragem) {
        final String old = this.proximaCalibragem;
        this.proximaCalibragem = proximaCalibragem;
        this.firePropertyChange("ProximaCalibragem", old, proximaCalibragem);
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(final String unidade) {
        final String old = this.unidade;
        this.unidade = unidade;
        this.firePropertyChange("Unidade", old, unidade);
    }

    /**
     * The state becomes INEXISTENTE before "Q" is sent, so listeners see the disconnect first.
     * "Q", the timer interrupt and the port close happen only when a connection was up.
     */
    public void desliga() {
        if (this.estado == Conexao.OPERACIONAL || this.estado == Conexao.ESTABELECIDO) {
            this.setEstado(Conexao.INEXISTENTE);
            //envia Q
            envia("Q");
            //interrompe o timer
            timer.interrupt();
            //fecha conexão
            port.close(); //fecha a porta
        } else {
            this.setEstado(Conexao.INEXISTENTE);
        }
    }

    //Operações
    //Seta o nível mínimo de álcool, aceita apenas numeros entre 0 e 99
    public boolean setaValorMinimo(String value) throws SADEException {
        if (this.estado != Conexao.OPERACIONAL) {
            throw new SADEValorMinimoException(1);
        }
        // A single digit gets "0" appended, not prepended, so "5" is sent as "V50".
        switch (value.length()) {
            case 0:
                throw new SADEValorMinimoException(201);
            case 1:
                value = value.concat("0");
                break;
            case 2:
                break;
            default:
                throw new SADEValorMinimoException(202);
        }
        if (value.charAt(0) < '0' || value.charAt(0) > '9' || value.charAt(1) < '0' || value.charAt(1) > '9') {
            throw new SADEValorMinimoException(203);
        }
        envia("V".concat(value));
        List<Byte> buffer = new ArrayList<>();
        // Success means the device answered with exactly one byte and that byte is 0x0d.
        return recebeNChars(buffer, 1) && buffer.get(0) == 0x0d;
    }
    //Login usando a senha fornecida

    public boolean login(String password) throws SADEException {
        // Login is only accepted right after a device was located, not once it is already
        // OPERACIONAL.
        if (this.estado != Conexao.ESTABELECIDO) {
            throw new SADEPasswordException(1, true);
        }
        if (password.length() != 4) {
            throw new SADEPasswordException(101, true);
        }
        for (int i = 0; i < password.length(); i++) {
            if (password.charAt(i) < '0' || password.charAt(i) > '9') {
                throw new SADEPasswordException(102, true);
            }
        }
        envia("S".concat(password));
        List<Byte> buffer = new ArrayList<>();
        // Only the one-byte 0x0d acknowledgement moves the state to OPERACIONAL. Any other reply
        // or a timeout disconnects, which drops the state to INEXISTENTE.
        if (recebeNChars(buffer, 1) && buffer.get(0) == 0x0d) {
            this.setEstado(Conexao.OPERACIONAL);
            return true;
        } else {
            desliga();
            return false;
        }
    }

    //Seta uma nova senha para o aparelho ao ser conectado
    public boolean trocaSenha(String password, String checkPassword) throws SADEException {
        if (this.estado != Conexao.OPERACIONAL) {
            throw new SADEPasswordException(1, false);
        }
        if (password.length() != 4) {
            throw new SADEPasswordException(101, false);
        }
        for (int i = 0; i < password.length(); i++) {
            if (password.charAt(i) < '0' || password.charAt(i) > '9') {
                throw new SADEPasswordException(102, false);
            }
        }
        if (!password.equals(checkPassword)) {
            throw new SADEPasswordException(103, false);
        }
        // The new password is sent with the same "S" command that login uses.
        envia("S".concat(password));
        List<Byte> buffer = new ArrayList<>();
        return recebeNChars(buffer, 1) && buffer.get(0) == 0x0d;
    }

    //Recebe a data do aparelho
    public Calendar recebeDataHora() throws SADEException {
        if (this.estado != Conexao.OPERACIONAL) {
            throw new SADEPasswordException(1, true);
        }
        List<Byte> buffer = new ArrayList<>();
        Calendar tmp = Calendar.getInstance();
        envia("H");
        if (!recebe(buffer, 1)) {
            throw new SADEException(2, "Recebimento de data e hora");
        }
        // The reply layout is hour 0-1, minute 2-3, day 4-5 and month 6-7. The year's tens digit
        // is at index 11 and its units digit at index 10, and 2000 is added. The month is made
        // 0-based for Calendar. Seconds and milliseconds keep the current time from getInstance().
        // A short reply makes Integer.valueOf("") throw NumberFormatException.
        tmp.set(2000 + Integer.valueOf(extraiString(buffer, 11, 11).concat(extraiString(buffer, 10, 10))), Integer.valueOf(extraiString(buffer, 6, 7)) - 1, Integer.valueOf(extraiString(buffer, 4, 5)), Integer.valueOf(extraiString(buffer, 0, 1)), Integer.valueOf(extraiString(buffer, 2, 3)));
        return tmp;
    }

    //converte um int em uma string com dois digitos
    private String calendar2String(int value) {
        // Pads 0-9 to two digits, so 7 becomes "07".
        if (value < 10) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    private String calendarYear2String(int value) {
        String tmp = String.valueOf(value);
        // Returns the last two digits in reversed order, so 1234 gives "43". This matches the
        // reversed year digits read in recebeDataHora. The value needs at least two digits.
        return String.valueOf(tmp.charAt(tmp.length() - 1)) + String.valueOf(tmp.charAt(tmp.length() - 2));
    }

    //Seta a data do aparelho
    public boolean setaDataHora(Calendar calendar) throws SADEException {
        if (this.estado != Conexao.OPERACIONAL) {
            throw new SADEException(1, "Configuração de data e hora");
        }
        // The message is "T" + HHmm + ddMM + "20" + the reversed year digits. For 09:05 on day 7
        // of month 3 it starts "T09050703".
        envia("T".concat(calendar2String(calendar.get(Calendar.HOUR_OF_DAY)) + calendar2String(calendar.get(Calendar.MINUTE)) + calendar2String(calendar.get(Calendar.DAY_OF_MONTH)) + calendar2String(calendar.get(Calendar.MONTH) + 1) + "20" + calendarYear2String(calendar.get(Calendar.YEAR))));
        List<Byte> buffer = new ArrayList<>();
        return recebeNChars(buffer, 1) && buffer.get(0) == 0x0d;
    }

    //Limpa a memória do aparelho
    public boolean apagaMemoria() throws SADEException {
        if (this.estado != Conexao.OPERACIONAL) {
            throw new SADEException(1, "Limpeza de memória");
        }
        envia("A");
        List<Byte> buffer = new ArrayList<>();
        return recebeNChars(buffer, 1) && buffer.get(0) == 0x0d;
    }

    //Descarrega os dados armazenados no aparelho
    public SADEDescarga descargaDeDados() throws SADEException {
        if (this.estado != Conexao.OPERACIONAL) {
            throw new SADEException(1, "Descarga de dados");
        }
        envia("D");
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
        }
        List<Byte> buffer = new ArrayList<>();
        // The header must be exactly 7 bytes including the CR. Bytes 2-5 hold the record count in
        // decimal.
        if (!recebe(buffer, 1, 5, 200) || buffer.size() != 7) {
            throw new SADEDescargaException(304);
        }
        int number = Integer.valueOf(extraiString(buffer, 2, 5));
        SADEDescarga descarga = new SADEDescarga(number - 1);
        int xor;
        boolean fim = false;

        while (!fim) {
            // recebe clears the buffer on each pass. Each reply must be either a 14-byte record
            // (13 chars plus CR) or the 2-byte end marker ":" CR. Each record waits up to 20 idle
            // steps of 400 ms.
            if (!recebe(buffer, 1, 20, 400) || (buffer.size() != 14 && buffer.size() != 2)) {
                throw new SADEDescargaException(304);
            }
            if (buffer.size() == 14) {
                // The XOR covers all 14 bytes, including the trailing CR. A record is kept only
                // when the XOR is not zero; a zero XOR aborts with 303.
                xor = buffer.get(0);
                for (int j = 1; j < 14; j++) {
                    xor ^= buffer.get(j);
                }
                if (xor != 0) {
                    descarga.addData(new SADEDados(extraiString(buffer, 0, 13)));
                } else {
                    throw new SADEDescargaException(303);
                }
            } else {
                if (!(buffer.get(0) == 0x3a && buffer.get(1) == 0x0d)) {
                    throw new SADEDescargaException(304);
                }
                // An end marker before any record aborts with 305.
                if (descarga.size() == 0) {
                    throw new SADEDescargaException(305);
                }
                fim = true;
            }
        }
        return descarga;
    }
}
