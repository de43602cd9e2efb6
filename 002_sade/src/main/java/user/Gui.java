/*
 * Drives a Swing window for a breath-alcohol device and keeps setup, people and test records in a
 * local PostgreSQL database through JDBC. Panels are swapped with CardLayout in response to the
 * device object's property-change events. The not-found state shows connection help. The
 * established state fills the test report, classifies the reading against the stored bands and
 * asks for the examinee, operator and witness identifications. The operational state shows the
 * waiting card. Commands that need confirmation are staged by setAcao in the acao field and
 * carried out by btnPromptActionPerformed, and each database action opens its own connection.
 */
package user;

import gnu.io.CommPortIdentifier;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Enumeration;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import sade.Impressao;
import sade.SADEException;
import sade.SADEPasswordException;
import sade.SADEValorMinimoException;
import sade.Sade300;

import user.JImagePanel.JImagePanel;

/**
 * The frame registers itself as its own WindowListener in the constructor, and only windowClosing
 * does any work. Widgets are package-visible fields that initComponents builds and lays out once.
 * The event handlers below read and write the widgets' text as the program's shared state, so
 * several text fields double as storage between handlers; jTextField6, for example, holds the
 * setup control flag that decides whether a test or the setup form comes first.
 */
public class Gui extends JFrame implements WindowListener {

    /**
     * Returns the live combo box of serial port names. The setup loaders select the stored port
     * through it, the port listings fill it, and the setup save reads its selection.
     */
    public JComboBox getjComboBox1() {
        return jComboBox1;
    }

    /**
     * Replaces only the field. The combo shown in jPanel5 was laid out with the instance made in
     * initComponents. After this call, code that reads the field, such as the port listing and the
     * setup save, works on the new object while the screen still shows the old one.
     */
    public void setjComboBox1(JComboBox jComboBox1) {
        this.jComboBox1 = jComboBox1;
    }

    /**
     * Confirmation actions a user can stage from the command buttons. setAcao stores one and fills
     * the prompt card for it, and btnPromptActionPerformed performs the stored one on the device
     * and then resets to NENHUMA. SALVA_SETUP is handled only inside setAcao, where it runs on
     * into the same reset as NENHUMA.
     */
    private enum Acao {

        NENHUMA,
        APAGA,
        AJUSTA_HORA,
        TROCA_SENHA,
        VALOR_MINIMO,
        SALVA_SETUP,
    };

    private int portTimeout;

    /**
     * The staged action. It starts as NENHUMA, and setAcao keeps any other value only while the
     * device reports OPERACIONAL; in every other state setAcao leaves NENHUMA here.
     * btnPromptActionPerformed also checks for OPERACIONAL, so nothing is sent to the device from
     * a stale prompt after the state has changed.
     */
    private Acao acao = Acao.NENHUMA;

    private Connection connection;

    JButton btnAjustaHora;
    JButton btnApagar;
    JButton btnConectar;
    JButton btnDescarregar;
    JButton btnLogar;
    JButton btnPrompt;
    JButton btnSenha;
    JButton btnValorImpressao;
    /**
     * Device object created first in initComponents. Its property-change events, forwarded to
     * etilPropertyChange, are what move the window between screens, and its getters supply the
     * report values read in the established state.
     */
    Sade300 etil;
    JLabel etilDataProxCalibragem;
    JLabel etilHardwareVersao;
    JLabel etilModelo;
    JLabel etilNumeroSerie;
    JLabel etilSoftwareVersao;
    JLabel etilUnidade;
    JFileChooser fileChooser;
    JButton jButton1;
    JButton jButton2;
    JButton jButton3;
    JComboBox jComboBox1;
    /**
     * jLabel27 to jLabel34 form the value column of the report card: model, serial number, test
     * number, next calibration, reading, result, date and time, in that order. The ESTABELECIDO
     * branch fills them, and the save and print handlers read them back. jLabel32 holds the
     * classification text and its colour.
     */
    JLabel jLabel1;
    JLabel jLabel10;
    JLabel jLabel12;
    JLabel jLabel13;
    JLabel jLabel14;
    JLabel jLabel15;
    JLabel jLabel16;
    JLabel jLabel17;
    JLabel jLabel18;
    JLabel jLabel19;
    JLabel jLabel2;
    JLabel jLabel20;
    JLabel jLabel21;
    JLabel jLabel22;
    JLabel jLabel23;
    JLabel jLabel24;
    JLabel jLabel25;
    JLabel jLabel26;
    JLabel jLabel27;
    JLabel jLabel28;
    JLabel jLabel29;
    JLabel jLabel3;
    JLabel jLabel30;
    JLabel jLabel31;
    JLabel jLabel32;
    JLabel jLabel33;
    JLabel jLabel34;
    JLabel jLabel35;
    JLabel jLabel36;
    JLabel jLabel37;
    JLabel jLabel38;
    JLabel jLabel39;
    JLabel jLabel4;
    JLabel jLabel40;
    JLabel jLabel41;
    JLabel jLabel42;
    JLabel jLabel43;
    JLabel jLabel44;
    JLabel jLabel5;
    JLabel jLabel6;
    JLabel jLabel7;
    JLabel jLabel8;
    JLabel jLabel9;
    JMenu jMenu1;
    JMenu jMenu2;
    JMenu jMenu3;
    JMenuBar jMenuBar1;
    JMenuItem jMenuItem1;
    JMenuItem jMenuItem2;
    JMenuItem jMenuItem3;
    JMenuItem jMenuItem4;
    JPanel jPanel1;
    JPanel jPanel2;
    JPanel jPanel3;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanel6;
    JPanel jPanel7;
    JPanel jPanel8;
    JPanel jPanel9;
    JProgressBar jProgressBar1;
    JRadioButton jRadioButton1;
    JRadioButton jRadioButton2;
    JRadioButton jRadioButton3;
    JRadioButton jRadioButton4;
    JScrollPane jScrollPane1;
    JTextArea jTextArea1;
    JTextArea jTextArea2;
    /**
     * Text field roles. Fields 1 and 2 hold the company name and place, 3 to 5 the first, second
     * and third band limits, and 6 the hidden setup control flag. Fields 7, 8 and 9 hold the
     * examinee's name, identification and function, and 10 to 12, 13 to 15 and 16 to 18 hold the
     * same three for the operator, first witness and second witness. The database and print
     * handlers depend on this numbering.
     */
    JTextField jTextField1;
    JTextField jTextField10;
    JTextField jTextField11;
    JTextField jTextField12;
    JTextField jTextField13;
    JTextField jTextField14;
    JTextField jTextField15;
    JTextField jTextField16;
    JTextField jTextField17;
    JTextField jTextField18;
    JTextField jTextField2;
    JTextField jTextField3;
    JTextField jTextField4;
    JTextField jTextField5;
    JTextField jTextField6;
    JTextField jTextField7;
    JTextField jTextField8;
    JTextField jTextField9;
    JLabel lblMessage;
    JLabel lblPrompt;
    JLabel lblPromptInputPos;
    JLabel lblPromptInputPre;
    JLabel lblSenha;
    /**
     * newPass and newPassCheck take the new password and its repetition for TROCA_SENHA. setAcao
     * shows and clears them. Nothing in this class compares them before both go to the device.
     */
    JPasswordField newPass;
    JPasswordField newPassCheck;
    /**
     * Two-digit field for the minimum print value. The prompt shows the fixed prefix 0, in front
     * of it, so typing 05 stands for 0,05 in the device's unit.
     */
    JTextField novoValorMinimo;
    JPasswordField pass;
    JPanel pnlAutoteste;
    JImagePanel pnlBackground;
    JPanel pnlBase;
    JPanel pnlComandos;
    JPanel pnlDados;
    JPanel pnlDescarga;
    JPanel pnlError;
    JPanel pnlInexistente;
    JPanel pnlInterface;
    JPanel pnlLogin;
    JPanel pnlLoginBox;
    JPanel pnlLoginHeader;
    JPanel pnlLoginTexto;
    JPanel pnlMain;
    JPanel pnlOperacional;
    JPanel pnlPrompt;
    JPanel pnlPromptButtom;
    JPanel pnlPromptDisplay;
    JPanel pnlPromptInput;
    JPanel pnlPromptMargem;
    JPanel pnlRotulos;
    JPanel pnlSetup;
    JPanel pnlTutorial;
    JPanel pnlValores;

    /**
     * Builds the widgets, forces the not-found screen, attaches the window listener and centres
     * the window. The order matters: centring uses the window size that the not-found branch has
     * just set.
     */
    public Gui() {
        initComponents();
        // Old and new values are both INEXISTENTE. PropertyChangeSupport drops an event whose old
        // and new values are equal, so the handler is called directly here instead of through the
        // device's listeners. That branch also makes the window visible.
        etilPropertyChange(new PropertyChangeEvent(etil, "Estado", Sade300.Conexao.INEXISTENTE, Sade300.Conexao.INEXISTENTE));
        // Frame.getFrames lists every frame the application has created. Index 0 is this window
        // when Gui is the first frame created, as it is when started from main.
        getFrames()[0].addWindowListener(this);
        // Centres with the size left by the not-found branch, which the minimum size raises to 720
        // by 650. On a 1920 by 1080 screen, x is (1920 - 720) / 2 = 600 and y is (1080 - 650) / 2
        // = 215. Both double results are truncated to int.
        getFrames()[0].setLocation((int) ((getToolkit().getScreenSize().getWidth() - getWidth()) / 2), (int) ((getToolkit().getScreenSize().getHeight() - getHeight()) / 2));
    }

    /**
     * Returns the selected port name, or null when nothing is selected, for example after the port
     * list has been cleared and no serial port was found.
     */
    public Object getcombo() {
        return getjComboBox1().getSelectedItem();
    }

    /**
     * Creates every widget first, then configures each panel and adds it to its parent, and ends
     * with pack. Card names given to add here must match the strings passed to CardLayout.show
     * elsewhere exactly, because show does nothing for an unknown name.
     */
    private void initComponents() {
        // The device object is created before any panel so that the listener registered below and
        // the constructor's direct state call both have a target.
        etil = new Sade300();
        this.fileChooser = new JFileChooser();
        this.pnlBackground = new JImagePanel();
        this.pnlMain = new JPanel();
        this.pnlInexistente = new JPanel();
        this.jTextArea1 = new JTextArea();
        this.pnlOperacional = new JPanel();
        this.pnlBase = new JPanel();
        this.pnlDados = new JPanel();
        this.pnlRotulos = new JPanel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jLabel5 = new JLabel();
        this.pnlValores = new JPanel();
        this.etilModelo = new JLabel();
        this.etilNumeroSerie = new JLabel();
        this.etilSoftwareVersao = new JLabel();
        this.etilHardwareVersao = new JLabel();
        this.etilUnidade = new JLabel();
        this.etilDataProxCalibragem = new JLabel();
        this.jLabel7 = new JLabel();
        this.pnlInterface = new JPanel();
        this.pnlLogin = new JPanel();
        this.pnlLoginBox = new JPanel();
        this.lblSenha = new JLabel();
        this.pass = new JPasswordField();
        this.pnlLoginHeader = new JPanel();
        this.pnlLoginTexto = new JPanel();
        this.jLabel8 = new JLabel();
        this.pnlPrompt = new JPanel();
        this.pnlPromptMargem = new JPanel();
        this.pnlPromptDisplay = new JPanel();
        this.lblPrompt = new JLabel();
        this.jPanel1 = new JPanel();
        this.pnlPromptInput = new JPanel();
        this.lblPromptInputPre = new JLabel();
        this.newPass = new JPasswordField();
        this.novoValorMinimo = new JTextField();
        this.lblPromptInputPos = new JLabel();
        this.newPassCheck = new JPasswordField();
        this.pnlPromptButtom = new JPanel();
        this.btnPrompt = new JButton();
        this.pnlTutorial = new JPanel();
        this.jLabel14 = new JLabel();
        this.pnlDescarga = new JPanel();
        this.pnlAutoteste = new JPanel();
        this.jLabel12 = new JLabel();
        this.jLabel13 = new JLabel();
        this.jLabel15 = new JLabel();
        this.jLabel16 = new JLabel();
        this.jLabel17 = new JLabel();
        this.jLabel18 = new JLabel();
        this.jLabel19 = new JLabel();
        this.jLabel20 = new JLabel();
        this.jPanel2 = new JPanel();
        this.jLabel21 = new JLabel();
        this.jLabel22 = new JLabel();
        this.jLabel23 = new JLabel();
        this.jTextField7 = new JTextField();
        this.jTextField8 = new JTextField();
        this.jTextField9 = new JTextField();
        this.jPanel7 = new JPanel();
        this.jLabel24 = new JLabel();
        this.jLabel25 = new JLabel();
        this.jLabel26 = new JLabel();
        this.jTextField10 = new JTextField();
        this.jTextField11 = new JTextField();
        this.jTextField12 = new JTextField();
        this.jPanel8 = new JPanel();
        this.jLabel35 = new JLabel();
        this.jLabel36 = new JLabel();
        this.jLabel37 = new JLabel();
        this.jTextField13 = new JTextField();
        this.jTextField14 = new JTextField();
        this.jTextField15 = new JTextField();
        this.jLabel27 = new JLabel();
        this.jLabel28 = new JLabel();
        this.jLabel29 = new JLabel();
        this.jLabel30 = new JLabel();
        this.jLabel31 = new JLabel();
        this.jLabel32 = new JLabel();
        this.jLabel33 = new JLabel();
        this.jLabel34 = new JLabel();
        this.jPanel9 = new JPanel();
        this.jLabel38 = new JLabel();
        this.jLabel39 = new JLabel();
        this.jLabel40 = new JLabel();
        this.jTextField16 = new JTextField();
        this.jTextField17 = new JTextField();
        this.jTextField18 = new JTextField();
        this.jButton2 = new JButton();
        this.jButton3 = new JButton();
        this.pnlSetup = new JPanel();
        this.jPanel3 = new JPanel();
        this.jLabel9 = new JLabel();
        this.jTextField1 = new JTextField();
        this.jLabel10 = new JLabel();
        this.jTextField2 = new JTextField();
        this.jPanel4 = new JPanel();
        this.jTextField3 = new JTextField();
        this.jTextField4 = new JTextField();
        this.jTextField5 = new JTextField();
        this.jRadioButton1 = new JRadioButton();
        this.jRadioButton2 = new JRadioButton();
        this.jLabel41 = new JLabel();
        this.jLabel42 = new JLabel();
        this.jLabel43 = new JLabel();
        this.jPanel5 = new JPanel();
        this.jComboBox1 = new JComboBox<>();
        this.jPanel6 = new JPanel();
        this.jRadioButton3 = new JRadioButton();
        this.jRadioButton4 = new JRadioButton();
        this.jScrollPane1 = new JScrollPane();
        this.jTextArea2 = new JTextArea();
        this.jLabel44 = new JLabel();
        this.jButton1 = new JButton();
        this.jTextField6 = new JTextField();
        this.pnlError = new JPanel();
        this.lblMessage = new JLabel();
        this.jProgressBar1 = new JProgressBar();
        this.pnlComandos = new JPanel();
        this.btnConectar = new JButton();
        this.btnLogar = new JButton();
        this.btnDescarregar = new JButton();
        this.btnApagar = new JButton();
        this.btnAjustaHora = new JButton();
        this.btnSenha = new JButton();
        this.btnValorImpressao = new JButton();
        this.jMenuBar1 = new JMenuBar();
        this.jMenu1 = new JMenu();
        this.jMenuItem1 = new JMenuItem();
        this.jMenuItem2 = new JMenuItem();
        this.jMenu2 = new JMenu();
        this.jMenuItem3 = new JMenuItem();
        this.jMenu3 = new JMenu();
        this.jMenuItem4 = new JMenuItem();
        // Every property change the device fires is handed to etilPropertyChange, which dispatches
        // on the property name.
        this.etil.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Gui.this.etilPropertyChange(evt);
            }
        });
        // The device object accepts a layout, so it is a Swing container. This layout gives it an
        // empty area with a preferred size of 100 pixels in each direction that can shrink to 0 or
        // grow without limit.
        GroupLayout etilLayout = new GroupLayout(this.etil);
        this.etil.setLayout(etilLayout);
        etilLayout.setHorizontalGroup(etilLayout.createParallelGroup(Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
        etilLayout.setVerticalGroup(etilLayout.createParallelGroup(Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
        this.fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        this.fileChooser.setDialogTitle("Salvar arquivo como...");
        this.fileChooser.setSelectedFile(new File("C:\\Program Files\\NetBeans 8.2\\.txt"));
        // JFrame delivers WINDOW_CLOSING to its listeners before applying EXIT_ON_CLOSE.
        // windowClosing therefore switches the device off before the program ends.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("SADE 320");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // This minimum also limits later resizing, because Window.setSize enlarges any smaller
        // request. The setSize(300, 150) in the not-found branch therefore yields 720 by 650.
        setMinimumSize(new Dimension(720, 650));
        setName("frmMain");
        setResizable(false);
        // The content pane holds a single card, pnlBackground under the name card2, so this
        // CardLayout simply fills the window with it.
        getContentPane().setLayout(new CardLayout());
        this.pnlBackground.setBackground(new Color(255, 255, 255));
        this.pnlBackground.setImage(new ImageIcon(getClass().getResource("/user/fundo2.jpg")));
        this.pnlBackground.setMaximumSize(new Dimension(720, 450));
        this.pnlBackground.setMinimumSize(new Dimension(720, 450));
        this.pnlBackground.setPreferredSize(new Dimension(720, 450));
        this.pnlMain.setMaximumSize(new Dimension(32767, 320));
        this.pnlMain.setMinimumSize(new Dimension(0, 320));
        this.pnlMain.setOpaque(false);
        this.pnlMain.setPreferredSize(new Dimension(655, 320));
        // pnlMain switches between cardInexistente, with the connection help text, and
        // cardOperacional, with the device data panel beside the interface cards.
        this.pnlMain.setLayout(new CardLayout());
        this.pnlInexistente.setOpaque(false);
        // With a null layout, only the setBounds call below places the text area; its row and
        // column counts do not affect where or how large it appears.
        this.pnlInexistente.setLayout(null);
        this.jTextArea1.setColumns(20);
        this.jTextArea1.setEditable(false);
        this.jTextArea1.setRows(5);
        this.jTextArea1.setOpaque(false);
        this.pnlInexistente.add(this.jTextArea1);
        this.jTextArea1.setBounds(0, 0, 164, 120);
        this.pnlMain.add(this.pnlInexistente, "cardInexistente");
        this.pnlOperacional.setMaximumSize(new Dimension(655, 301));
        this.pnlOperacional.setMinimumSize(new Dimension(655, 301));
        this.pnlOperacional.setOpaque(false);
        this.pnlBase.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        this.pnlBase.setMaximumSize(new Dimension(200, 300));
        this.pnlBase.setMinimumSize(new Dimension(200, 300));
        this.pnlBase.setOpaque(false);
        this.pnlBase.setPreferredSize(new Dimension(200, 300));
        this.pnlBase.setLayout(new BorderLayout());
        this.pnlDados.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        this.pnlDados.setMaximumSize(new Dimension(300, 220));
        this.pnlDados.setMinimumSize(new Dimension(300, 220));
        this.pnlDados.setOpaque(false);
        this.pnlDados.setLayout(new BorderLayout());
        this.pnlRotulos.setOpaque(false);
        // Labels here and values in pnlValores are stacked in two separate vertical boxes. Each
        // label and each value carries the same font and a 10-pixel bottom border, so the two
        // columns line up row by row. Adding or removing a row means changing both boxes at the
        // same position.
        this.pnlRotulos.setLayout(new BoxLayout(this.pnlRotulos, BoxLayout.Y_AXIS));
        this.jLabel1.setFont(new Font("Arial", 0, 11));
        this.jLabel1.setText("Modelo:");
        this.jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlRotulos.add(this.jLabel1);
        this.jLabel2.setFont(new Font("Arial", 0, 11));
        this.jLabel2.setText("Número de série:");
        this.jLabel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlRotulos.add(this.jLabel2);
        this.jLabel3.setFont(new Font("Arial", 0, 11));
        this.jLabel3.setText("Versão de software:");
        this.jLabel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlRotulos.add(this.jLabel3);
        this.jLabel4.setFont(new Font("Arial", 0, 11));
        this.jLabel4.setText("Versão de hardware:");
        this.jLabel4.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlRotulos.add(this.jLabel4);
        this.jLabel6.setFont(new Font("Arial", 0, 11));
        this.jLabel6.setText("Unidade:");
        this.jLabel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlRotulos.add(this.jLabel6);
        this.jLabel5.setFont(new Font("Arial", 0, 11));
        this.jLabel5.setText("Data da próxima calibração:");
        this.jLabel5.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlRotulos.add(this.jLabel5);
        // West, East, North and Center are BorderLayout constraint strings, so labels sit on the
        // left of pnlDados and values on the right.
        this.pnlDados.add(this.pnlRotulos, "West");

        this.pnlValores.setOpaque(false);
        this.pnlValores.setLayout(new BoxLayout(this.pnlValores, BoxLayout.Y_AXIS));
        // The placeholder texts of these value labels show until the device fires the Modelo,
        // Serial, SoftwareVersao, HardwareVersao, Unidade and ProximaCalibragem events, each of
        // which etilPropertyChange copies into one label.
        this.etilModelo.setFont(new Font("Arial", 0, 11));
        this.etilModelo.setHorizontalAlignment(SwingConstants.TRAILING);
        this.etilModelo.setText("jLabel7");
        this.etilModelo.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlValores.add(this.etilModelo);
        this.etilNumeroSerie.setFont(new Font("Arial", 0, 11));
        this.etilNumeroSerie.setHorizontalAlignment(SwingConstants.TRAILING);
        this.etilNumeroSerie.setText("jLabel8");
        this.etilNumeroSerie.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlValores.add(this.etilNumeroSerie);
        this.etilSoftwareVersao.setFont(new Font("Arial", 0, 11));
        this.etilSoftwareVersao.setHorizontalAlignment(SwingConstants.TRAILING);
        this.etilSoftwareVersao.setText("jLabel9");
        this.etilSoftwareVersao.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlValores.add(this.etilSoftwareVersao);
        this.etilHardwareVersao.setFont(new Font("Arial", 0, 11));
        this.etilHardwareVersao.setHorizontalAlignment(SwingConstants.TRAILING);
        this.etilHardwareVersao.setText("jLabel10");
        this.etilHardwareVersao.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlValores.add(this.etilHardwareVersao);
        this.etilUnidade.setFont(new Font("Arial", 0, 11));
        this.etilUnidade.setHorizontalAlignment(SwingConstants.TRAILING);
        this.etilUnidade.setText("jLabel12");
        this.etilUnidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlValores.add(this.etilUnidade);
        this.etilDataProxCalibragem.setFont(new Font("Arial", 0, 11));
        this.etilDataProxCalibragem.setHorizontalAlignment(SwingConstants.TRAILING);
        this.etilDataProxCalibragem.setText("jLabel11");
        this.etilDataProxCalibragem.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        this.pnlValores.add(this.etilDataProxCalibragem);
        this.pnlDados.add(this.pnlValores, "East");
        this.pnlBase.add(this.pnlDados, "North");
        this.jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel7.setIcon(new ImageIcon(getClass().getResource("/user/baf2.png")));
        this.pnlBase.add(this.jLabel7, "Center");
        this.pnlInterface.setMaximumSize(new Dimension(450, 300));
        this.pnlInterface.setMinimumSize(new Dimension(450, 300));
        this.pnlInterface.setOpaque(false);
        this.pnlInterface.setPreferredSize(new Dimension(480, 300));
        // pnlInterface holds the right-hand cards: cardLogin, cardInterfacePrompt, cardTutorial,
        // cardDescarga, cardAutoteste and cardSetup. The state handler, setAcao and the menu
        // handlers choose which one is visible.
        this.pnlInterface.setLayout(new CardLayout());
        this.pnlLogin.setMinimumSize(new Dimension(186, 50));
        this.pnlLogin.setOpaque(false);
        this.pnlLogin.setPreferredSize(new Dimension(186, 50));
        this.pnlLogin.setLayout(new BorderLayout());
        this.pnlLoginBox.setOpaque(false);
        this.lblSenha.setFont(new Font("Arial", 0, 11));
        this.lblSenha.setHorizontalAlignment(SwingConstants.CENTER);
        this.lblSenha.setText("Digite a senha (4 números):");
        this.pnlLoginBox.add(this.lblSenha);
        this.pass.setColumns(4);
        // The custom document gets 4, matching the four digits the label asks for. setColumns only
        // sizes the field and does not limit what can be typed.
        this.pass.setDocument(new NumbersPlainDocument(4));
        this.pass.setFont(new Font("Arial", 0, 11));
        this.pass.setMaximumSize(new Dimension(38, 20));
        this.pass.setMinimumSize(new Dimension(38, 20));
        // Enter in the password field calls the login handler directly, the same as clicking
        // Logar.
        this.pass.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                Gui.this.passKeyPressed(evt);
            }
        });
        this.pnlLoginBox.add(this.pass);
        this.pnlLogin.add(this.pnlLoginBox, "South");
        this.pnlLoginHeader.setMaximumSize(new Dimension(32767, 150));
        this.pnlLoginHeader.setMinimumSize(new Dimension(0, 150));
        this.pnlLoginHeader.setOpaque(false);
        this.pnlLoginHeader.setPreferredSize(new Dimension(100, 150));
        GroupLayout pnlLoginHeaderLayout = new GroupLayout(this.pnlLoginHeader);
        this.pnlLoginHeader.setLayout(pnlLoginHeaderLayout);
        pnlLoginHeaderLayout.setHorizontalGroup(pnlLoginHeaderLayout.createParallelGroup(Alignment.LEADING).addGap(0, 480, Short.MAX_VALUE));

        pnlLoginHeaderLayout.setVerticalGroup(pnlLoginHeaderLayout.createParallelGroup(Alignment.LEADING).addGap(0, 150, Short.MAX_VALUE));

        this.pnlLogin.add(this.pnlLoginHeader, "North");
        this.pnlLoginTexto.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        // Before is BorderLayout's line-start constraint string, so this empty panel takes the
        // left edge, with the header to the north, the text in the centre and the password row to
        // the south.
        this.pnlLogin.add(this.pnlLoginTexto, "Before");
        this.jLabel8.setFont(new Font("Arial", 0, 11));
        this.jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        this.jLabel8.setText("<html><center>Para prosseguir é necessário a senha do produto.<br>Informe-a e clique no botão <i>Logar</i>.</center></html>");
        // HTML text lets the label wrap its instruction onto two centred lines and italicise the
        // button name.
        this.pnlLogin.add(this.jLabel8, "Center");
        this.pnlInterface.add(this.pnlLogin, "cardLogin");
        this.pnlPrompt.setOpaque(false);
        // Two equal rows: the empty margin panel fills the top half, pushing the prompt text and
        // its input row into the lower half.
        this.pnlPrompt.setLayout(new GridLayout(2, 1));
        this.pnlPromptMargem.setOpaque(false);
        GroupLayout pnlPromptMargemLayout = new GroupLayout(this.pnlPromptMargem);
        this.pnlPromptMargem.setLayout(pnlPromptMargemLayout);
        pnlPromptMargemLayout.setHorizontalGroup(pnlPromptMargemLayout.createParallelGroup(Alignment.LEADING).addGap(0, 480, Short.MAX_VALUE));

        pnlPromptMargemLayout.setVerticalGroup(pnlPromptMargemLayout.createParallelGroup(Alignment.LEADING).addGap(0, 252, Short.MAX_VALUE));

        this.pnlPrompt.add(this.pnlPromptMargem);
        this.pnlPromptDisplay.setOpaque(false);
        this.pnlPromptDisplay.setLayout(new BorderLayout());
        this.lblPrompt.setFont(new Font("Arial", 0, 11));
        this.lblPrompt.setHorizontalAlignment(SwingConstants.CENTER);
        this.lblPrompt.setText("jLabel8");
        this.pnlPromptDisplay.add(this.lblPrompt, "Center");
        this.jPanel1.setOpaque(false);
        this.jPanel1.setLayout(new BoxLayout(this.jPanel1, BoxLayout.Y_AXIS));
        this.pnlPromptInput.setOpaque(false);
        // This row holds the prefix label, both password fields, the minimum-value field and the
        // suffix label together. setAcao shows only the ones the staged action uses and hides the
        // rest, so the row's contents change with each action.
        this.pnlPromptInput.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));
        this.lblPromptInputPre.setFont(new Font("Arial", 0, 11));
        this.lblPromptInputPre.setText("lblPromptInputPre");
        this.pnlPromptInput.add(this.lblPromptInputPre);
        this.newPass.setColumns(4);
        this.newPass.setDocument(new NumbersPlainDocument(4));
        this.newPass.setFont(new Font("Arial", 0, 11));
        this.newPass.setMaximumSize(new Dimension(38, 20));
        this.newPass.setMinimumSize(new Dimension(38, 20));
        this.pnlPromptInput.add(this.newPass);
        this.novoValorMinimo.setColumns(2);
        // Two digits after the fixed 0, prefix shown by the prompt; setAcao starts the field at 00
        // for a new minimum-value request.
        this.novoValorMinimo.setDocument(new NumbersPlainDocument(2));
        this.novoValorMinimo.setFont(new Font("Arial", 0, 11));
        this.pnlPromptInput.add(this.novoValorMinimo);
        this.lblPromptInputPos.setFont(new Font("Arial", 0, 11));
        this.lblPromptInputPos.setText("lblPromptInputPos");
        this.pnlPromptInput.add(this.lblPromptInputPos);
        this.newPassCheck.setColumns(4);
        this.newPassCheck.setDocument(new NumbersPlainDocument(4));
        this.newPassCheck.setFont(new Font("Arial", 0, 11));
        this.newPassCheck.setMaximumSize(new Dimension(38, 20));
        this.newPassCheck.setMinimumSize(new Dimension(38, 20));
        this.pnlPromptInput.add(this.newPassCheck);
        this.jPanel1.add(this.pnlPromptInput);
        this.pnlPromptButtom.setOpaque(false);
        this.btnPrompt.setFont(new Font("Arial", 0, 11));
        this.btnPrompt.setText("jButton1");
        this.btnPrompt.setOpaque(false);
        // setAcao sets this button's text for each action. A click runs whatever action is
        // currently staged in acao.
        this.btnPrompt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Gui.this.btnPromptActionPerformed(evt);
            }
        });
        this.pnlPromptButtom.add(this.btnPrompt);
        this.jPanel1.add(this.pnlPromptButtom);
        this.pnlPromptDisplay.add(this.jPanel1, "South");
        this.pnlPrompt.add(this.pnlPromptDisplay);
        this.pnlInterface.add(this.pnlPrompt, "cardInterfacePrompt");
        this.pnlTutorial.setOpaque(false);
        // The focus handler is empty, so the tutorial card gaining focus changes nothing.
        this.pnlTutorial.addFocusListener(new FocusAdapter(){
                    @Override
                        public void focusGained(FocusEvent evt) {
                        Gui.this.pnlTutorialFocusGained(evt);
                        }                   
                    });
                // Null layout: only the setBounds call below places the waiting message label.
                this.pnlTutorial.setLayout(null);
                this.jLabel14.setFont(new Font("Tahoma", 1, 12));
                this.jLabel14.setForeground(new Color(51, 204, 0));
                this.jLabel14.setText("<html> <center> <b>  Aguardando sopro...   </b> </center> </html>");
                this.pnlTutorial.add(this.jLabel14);
                this.jLabel14.setBounds(30, 0, 190, 40);

                this.pnlInterface.add(this.pnlTutorial, "cardTutorial");

                this.pnlDescarga.setOpaque(false);

                GroupLayout pnlDescargaLayout = new GroupLayout(this.pnlDescarga);
                this.pnlDescarga.setLayout(pnlDescargaLayout);
                pnlDescargaLayout.setHorizontalGroup(pnlDescargaLayout.createParallelGroup(Alignment.LEADING).addGap(0, 480, Short.MAX_VALUE));

                pnlDescargaLayout.setVerticalGroup(pnlDescargaLayout.createParallelGroup(Alignment.LEADING).addGap(0, 505, Short.MAX_VALUE));

                this.pnlInterface.add(this.pnlDescarga, "cardDescarga");

                this.pnlAutoteste.setOpaque(false);

                this.jLabel12.setText("Modelo :");
                this.jLabel13.setText("Nº de Série :");
                this.jLabel15.setText("Teste nº :");
                this.jLabel16.setText("Próx. Calib :");
                this.jLabel17.setText("Valor :");
                this.jLabel18.setText("Resultado :");
                this.jLabel19.setText("Data :");
                this.jLabel20.setText("Hora :");

                // Examinee group with name, identification and function fields. The function field
                // comes last, and pressing Enter in it stores the three values as a new person
                // row.
                this.jPanel2.setBorder(BorderFactory.createTitledBorder("Examinado"));
                this.jPanel2.setOpaque(false);

                this.jLabel21.setText("Nome");
                this.jLabel22.setText("Identificação");
                this.jLabel23.setText("Função");

                // Enter in a JTextField fires its ActionListener. This is how the not-found
                // dialogs' instruction to press ENTER after the function reaches the insert
                // handler.
                this.jTextField9.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jTextField9ActionPerformed(evt);
                    }
                });
                // Both key handlers are empty; the Enter insert goes through the action listener
                // above instead.
                this.jTextField9.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(KeyEvent evt) {
                        Gui.this.jTextField9KeyPressed(evt);
                    }

                    @Override
                    public void keyReleased(KeyEvent evt) {
                        Gui.this.jTextField9KeyReleased(evt);
                    }
                });

                GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
                this.jPanel2.setLayout(jPanel2Layout);
                jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel22).addComponent(this.jLabel21).addComponent(this.jLabel23)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jTextField9, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE).addComponent(this.jTextField8, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE).addComponent(this.jTextField7, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE)).addContainerGap()));

                jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel21).addComponent(this.jTextField7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel22).addComponent(this.jTextField8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel23).addComponent(this.jTextField9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

                // Operator group, laid out like the examinee's. Its function field, jTextField12,
                // inserts the operator as a person row on Enter.
                this.jPanel7.setBorder(BorderFactory.createTitledBorder("Operador"));
                this.jPanel7.setOpaque(false);

                this.jLabel24.setText("Nome");
                this.jLabel25.setText("Identificação");
                this.jLabel26.setText("Função");

                this.jTextField12.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jTextField12ActionPerformed(evt);
                    }
                });

                GroupLayout jPanel7Layout = new GroupLayout(this.jPanel7);
                this.jPanel7.setLayout(jPanel7Layout);
                jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel24).addComponent(this.jLabel25).addComponent(this.jLabel26)).addGap(13, 13, 13).addGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jTextField11, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE).addComponent(this.jTextField12, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE).addComponent(this.jTextField10, Alignment.TRAILING)).addContainerGap()));

                jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel7Layout.createSequentialGroup().addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel24).addComponent(this.jTextField10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel7Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel25).addComponent(this.jTextField11, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel7Layout.createParallelGroup(Alignment.TRAILING).addComponent(this.jLabel26).addComponent(this.jTextField12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

                // First witness group, with jTextField15 triggering its insert. The second witness
                // group further down carries the same title and uses jTextField18.
                this.jPanel8.setBorder(BorderFactory.createTitledBorder("Testemunha"));
                this.jPanel8.setOpaque(false);

                this.jLabel35.setText("Nome");
                this.jLabel36.setText("Identificação");
                this.jLabel37.setText("Função");

                this.jTextField15.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jTextField15ActionPerformed(evt);
                    }
                });

                GroupLayout jPanel8Layout = new GroupLayout(this.jPanel8);
                this.jPanel8.setLayout(jPanel8Layout);
                jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel8Layout.createSequentialGroup().addContainerGap().addGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel35).addComponent(this.jLabel36).addComponent(this.jLabel37)).addGap(3, 3, 3).addGroup(jPanel8Layout.createParallelGroup(Alignment.TRAILING).addComponent(this.jTextField15, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE).addComponent(this.jTextField14, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE).addComponent(this.jTextField13, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE)).addContainerGap()));

                jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel8Layout.createSequentialGroup().addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel35).addComponent(this.jTextField13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel36).addComponent(this.jTextField14, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel8Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel37).addComponent(this.jTextField15, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

                this.jLabel27.setText("jLabel27");

                this.jLabel28.setText("jLabel28");

                this.jLabel29.setText("jLabel29");

                this.jLabel30.setText("jLabel30");

                this.jLabel31.setText("jLabel31");

                // Bold for the classification text, whose colour the ESTABELECIDO branch sets for
                // each outcome.
                this.jLabel32.setFont(new Font("Tahoma", 1, 12));
                this.jLabel32.setText("jLabel32");

                this.jLabel33.setText("jLabel33");

                this.jLabel34.setText("jLabel34");

                this.jPanel9.setBorder(BorderFactory.createTitledBorder("Testemunha"));
                this.jPanel9.setOpaque(false);

                this.jLabel38.setText("Nome");
                this.jLabel39.setText("Identificação");
                this.jLabel40.setText("Função");

                this.jTextField18.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jTextField18ActionPerformed(evt);
                    }
                });

                GroupLayout jPanel9Layout = new GroupLayout(this.jPanel9);
                this.jPanel9.setLayout(jPanel9Layout);
                jPanel9Layout.setHorizontalGroup(jPanel9Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel9Layout.createSequentialGroup().addContainerGap().addGroup(jPanel9Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel38).addComponent(this.jLabel39).addComponent(this.jLabel40)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel9Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jTextField17, GroupLayout.DEFAULT_SIZE, 154, Short.MAX_VALUE).addComponent(this.jTextField18, GroupLayout.DEFAULT_SIZE, 153, Short.MAX_VALUE).addComponent(this.jTextField16, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

                jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel9Layout.createSequentialGroup().addGroup(jPanel9Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel38).addComponent(this.jTextField16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel9Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel39).addComponent(this.jTextField17, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(jPanel9Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel40).addComponent(this.jTextField18, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));

                // Salvar on the report card stores the current test as a row in bancosade.
                this.jButton2.setText("Salvar");
                this.jButton2.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jButton2ActionPerformed(evt);
                    }
                });

                // Imprimir sends a plain-text version of the report card to the default printer.
                this.jButton3.setText("Imprimir");
                this.jButton3.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jButton3ActionPerformed(evt);
                    }
                });

                GroupLayout pnlAutotesteLayout = new GroupLayout(this.pnlAutoteste);
                this.pnlAutoteste.setLayout(pnlAutotesteLayout);

                // Horizontal layout: label and value pairs on the left, and the four person groups
                // stacked on the right after a gap of at least 95 pixels. The print and save
                // buttons are right-aligned on a last row, 106 pixels apart.
                pnlAutotesteLayout.setHorizontalGroup(pnlAutotesteLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlAutotesteLayout.createSequentialGroup().addContainerGap().addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlAutotesteLayout.createSequentialGroup().addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel15).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel29)).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel13).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel28)).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel12).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel27)).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel16).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel30)).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel17).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel31)).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel18).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel32)).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel19).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel33)).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jLabel20).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.jLabel34))).addPreferredGap(ComponentPlacement.RELATED, 95, Short.MAX_VALUE).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.LEADING, false).addComponent(this.jPanel9, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jPanel8, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jPanel7, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jPanel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup(Alignment.TRAILING, pnlAutotesteLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(this.jButton3).addGap(106, 106, 106).addComponent(this.jButton2, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

                pnlAutotesteLayout.setVerticalGroup(pnlAutotesteLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlAutotesteLayout.createSequentialGroup().addContainerGap().addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlAutotesteLayout.createSequentialGroup().addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(this.jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGroup(pnlAutotesteLayout.createSequentialGroup().addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel12).addComponent(this.jLabel27)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel13).addComponent(this.jLabel28)).addGap(11, 11, 11).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel15).addComponent(this.jLabel29)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel16).addComponent(this.jLabel30)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel17).addComponent(this.jLabel31)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel18).addComponent(this.jLabel32)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel19).addComponent(this.jLabel33)).addPreferredGap(ComponentPlacement.UNRELATED).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel20).addComponent(this.jLabel34)))).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(this.jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(this.jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addGroup(pnlAutotesteLayout.createParallelGroup(Alignment.BASELINE).addComponent(this.jButton3).addComponent(this.jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(35, Short.MAX_VALUE)));

                this.pnlInterface.add(this.pnlAutoteste, "cardAutoteste");

                // Setup card: company, band limits, port and text blocks, plus the save button and
                // the hidden control field below them.
                this.pnlSetup.setName("PnlSetup");
                this.pnlSetup.setOpaque(false);

                this.jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), "Empresa"));
                this.jPanel3.setOpaque(false);

                this.jLabel9.setText("Nome");
                this.jLabel10.setText("Local");

                GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
                this.jPanel3.setLayout(jPanel3Layout);
                jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel9).addComponent(this.jLabel10)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jTextField2, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE).addComponent(this.jTextField1)).addContainerGap()));

                jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, jPanel3Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel9).addComponent(this.jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel3Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jLabel10).addComponent(this.jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

                this.jPanel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), "Limite de censura"));
                this.jPanel4.setOpaque(false);

                // The default uses a decimal comma. The classification code swaps the comma for a
                // dot before parsing, so 0,00 becomes 0.0.
                this.jTextField3.setText("0,00");

                this.jRadioButton1.setText("2 Faixas");
                // No ButtonGroup joins the two band buttons here. Their mouse handlers keep them
                // apart by disabling the other button.
                this.jRadioButton1.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        Gui.this.jRadioButton1MouseClicked(evt);
                    }
                });

                this.jRadioButton2.setText("3 Faixas");
                this.jRadioButton2.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        Gui.this.jRadioButton2MouseClicked(evt);
                    }
                });

                this.jLabel41.setText("mg/l");
                this.jLabel42.setText("mg/l");
                this.jLabel43.setText("mg/l");

                GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
                this.jPanel4.setLayout(jPanel4Layout);
                jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap().addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jRadioButton1).addComponent(this.jRadioButton2)).addGap(18, 18, 18).addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING,  false).addComponent(this.jTextField5, Alignment.LEADING,0,1,Short.MAX_VALUE)

                    .addComponent(this.jTextField4, Alignment.LEADING,0,1,Short.MAX_VALUE)

                    .addComponent(this.jTextField3, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jLabel41).addComponent(this.jLabel42).addComponent(this.jLabel43)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

                jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel4Layout.createSequentialGroup().addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jRadioButton1).addComponent(this.jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel41)).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jRadioButton2).addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel42))).addPreferredGap(ComponentPlacement.RELATED).addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jTextField5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel43)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

                this.jPanel5.setBorder(BorderFactory.createTitledBorder("Porta de comunicação"));
                this.jPanel5.setOpaque(false);

                GroupLayout jPanel5Layout = new GroupLayout(this.jPanel5);
                this.jPanel5.setLayout(jPanel5Layout);
                // The menu handlers refill this combo with serial port names each time the setup
                // card is opened.
                jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGap(39, 39, 39).addComponent(this.jComboBox1, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE).addContainerGap(47, Short.MAX_VALUE)));

                jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGap(34, 34, 34).addComponent(this.jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(37, Short.MAX_VALUE)));

                this.jPanel6.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(""), "Texto"));
                this.jPanel6.setOpaque(false);

                this.jRadioButton3.setText("Sim");
                this.jRadioButton3.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        Gui.this.jRadioButton3MouseClicked(evt);
                    }
                });

                this.jRadioButton4.setText("Não");
                this.jRadioButton4.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        Gui.this.jRadioButton4MouseClicked(evt);
                    }
                });

                // Free text saved as the texto column. The Sim and Não buttons above store their
                // labels in textosim and textonao when selected.
                this.jTextArea2.setColumns(20);
                this.jTextArea2.setRows(5);
                this.jScrollPane1.setViewportView(this.jTextArea2);

                this.jLabel44.setText("Texto:");

                GroupLayout jPanel6Layout = new GroupLayout(this.jPanel6);
                this.jPanel6.setLayout(jPanel6Layout);
                jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addContainerGap().addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addComponent(this.jLabel44).addGap(159, 184, Short.MAX_VALUE)).addGroup(jPanel6Layout.createSequentialGroup().addGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING).addComponent(this.jScrollPane1).addGroup(jPanel6Layout.createSequentialGroup().addComponent(this.jRadioButton3).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jRadioButton4))).addContainerGap()))));

                jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addGroup(jPanel6Layout.createParallelGroup(Alignment.BASELINE).addComponent(this.jRadioButton3).addComponent(this.jRadioButton4)).addGap(18, 18, 18).addComponent(this.jLabel44).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE).addContainerGap()));

                // Saves the whole setup form as a new setup row.
                this.jButton1.setText("Salvar");
                this.jButton1.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jButton1ActionPerformed(evt);
                    }
                });

                GroupLayout pnlSetupLayout = new GroupLayout(this.pnlSetup);
                this.pnlSetup.setLayout(pnlSetupLayout);
                pnlSetupLayout.setHorizontalGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, pnlSetupLayout.createSequentialGroup().addGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addComponent(this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addComponent(this.jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()).addGroup(pnlSetupLayout.createSequentialGroup().addGap(334, 334, 334).addGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addComponent(this.jButton1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addComponent(this.jTextField6, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

                pnlSetupLayout.setVerticalGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlSetupLayout.createSequentialGroup().addContainerGap().addGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addComponent(this.jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(38, 38, 38).addGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addComponent(this.jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(18, 18, 18).addGroup(pnlSetupLayout.createParallelGroup(Alignment.LEADING).addComponent(this.jTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jButton1, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)).addContainerGap(110, Short.MAX_VALUE)));

                this.pnlInterface.add(this.pnlSetup, "cardSetup");

                GroupLayout pnlOperacionalLayout = new GroupLayout(this.pnlOperacional);
                this.pnlOperacional.setLayout(pnlOperacionalLayout);
                // Widths add up to the 743 pixels given to pnlMain: 29 + 200 for pnlBase + 5 + 480
                // for pnlInterface's preferred width + 29 = 743.
                pnlOperacionalLayout.setHorizontalGroup(pnlOperacionalLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlOperacionalLayout.createSequentialGroup().addGap(29, 29, 29).addComponent(this.pnlBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5).addComponent(this.pnlInterface, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(29, 29, 29)));

                // Heights add up to pnlMain's 538: a 5-pixel top gap, the 505-pixel interface
                // (taller than the 300-pixel pnlBase) and a 28-pixel bottom gap.
                pnlOperacionalLayout.setVerticalGroup(pnlOperacionalLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlOperacionalLayout.createSequentialGroup().addGap(5, 5, 5).addGroup(pnlOperacionalLayout.createParallelGroup(Alignment.LEADING).addComponent(this.pnlBase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.pnlInterface, GroupLayout.PREFERRED_SIZE, 505, GroupLayout.PREFERRED_SIZE)).addContainerGap(28, Short.MAX_VALUE)));

                this.pnlMain.add(this.pnlOperacional, "cardOperacional");

                // Strip under the main area with a null layout, holding the message label and the
                // progress bar at fixed positions.
                this.pnlError.setMaximumSize(new Dimension(2147483647, 30));

                this.pnlError.setMinimumSize(new Dimension(95, 28));
                this.pnlError.setOpaque(false);
                this.pnlError.setPreferredSize(new Dimension(95, 28));
                this.pnlError.setLayout(null);

                this.lblMessage.setFont(new Font("Tahoma", 1, 11)); // NOI18N
                this.lblMessage.setForeground(new Color(255, 0, 0));
                this.lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
                this.pnlError.add(this.lblMessage);
                this.lblMessage.setBounds(0, 0, 720, 30);

                this.jProgressBar1.setForeground(new Color(102, 102, 255));
                this.jProgressBar1.setStringPainted(true);
                this.pnlError.add(this.jProgressBar1);
                // The progress bar starts 20 pixels down, so it covers the lower 10 pixels of the
                // 30-pixel message label whenever both are visible.
                this.jProgressBar1.setBounds(60, 20, 590, 30);

                this.pnlComandos.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
                this.pnlComandos.setMinimumSize(new Dimension(669, 20));
                this.pnlComandos.setOpaque(false);
                this.pnlComandos.setPreferredSize(new Dimension(753, 60));
                // With a null layout the preferred, minimum and maximum sizes set on these buttons
                // are ignored; only each setBounds call decides placement.
                this.pnlComandos.setLayout(null);

                this.btnConectar.setFont(new Font("Arial", 0, 11));
                // The state handler replaces this initial text: Iniciar Teste Online in the
                // not-found state and Desconectar in the other two handled states.
                this.btnConectar.setText("Desconectar");
                this.btnConectar.setHorizontalTextPosition(SwingConstants.RIGHT);
                this.btnConectar.setMaximumSize(new Dimension(300, 50));
                this.btnConectar.setMinimumSize(new Dimension(30, 50));
                this.btnConectar.setOpaque(false);
                this.btnConectar.setPreferredSize(new Dimension(100, 50));
                this.btnConectar.setVerticalTextPosition(SwingConstants.BOTTOM);
                this.btnConectar.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.btnConectarActionPerformed(evt);
                    }
                });

                this.pnlComandos.add(this.btnConectar);
                this.btnConectar.setBounds(280, 10, 170, 50);

                this.btnLogar.setFont(new Font("Arial", 0, 11));
                this.btnLogar.setText("Logar");
                this.btnLogar.setMaximumSize(new Dimension(300, 30));
                this.btnLogar.setMinimumSize(new Dimension(30, 30));
                this.btnLogar.setOpaque(false);
                this.btnLogar.setPreferredSize(new Dimension(80, 50));
                this.btnLogar.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.btnLogarActionPerformed(evt);
                    }
                });

                this.pnlComandos.add(this.btnLogar);
                 this.btnLogar.setBounds(125, 8, 80, 50);

                this.btnDescarregar.setFont(new Font("Arial", 0, 11));
                // HTML with a br tag splits the caption onto two centred lines inside the fixed
                // 50-pixel button height.
                this.btnDescarregar.setText("<html><center>Descarregar<br>dados</center></html>");
                this.btnDescarregar.setMaximumSize(new Dimension(300, 30));
                this.btnDescarregar.setMinimumSize(new Dimension(30, 30));
                this.btnDescarregar.setOpaque(false);
                this.btnDescarregar.setPreferredSize(new Dimension(100, 50));
                this.btnDescarregar.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent evt) {
                        Gui.this.btnDescarregarMousePressed(evt);
                    }
                });
                this.btnDescarregar.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent evt) {
                        Gui.this.btnDescarregarMouseMoved(evt);
                    }
                });
                this.btnDescarregar.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.btnDescarregarActionPerformed(evt);
                    }
                });
                this.pnlComandos.add(this.btnDescarregar);
                this.btnDescarregar.setBounds(210, 8, 100, 50);
                this.btnApagar.setFont(new Font("Arial", 0, 11));
                this.btnApagar.setText("<html><center>Apagar<br>dados</center></html>");
                this.btnApagar.setMaximumSize(new Dimension(300, 30));
                this.btnApagar.setMinimumSize(new Dimension(30, 30));
                this.btnApagar.setOpaque(false);
                this.btnApagar.setPreferredSize(new Dimension(80, 50));
                this.btnApagar.addMouseListener(new MouseAdapter() {

                    public void mousePressed(MouseEvent evt) {
                        Gui.this.btnApagarMousePressed(evt);
                    }
                });
                this.btnApagar.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent evt) {
                        Gui.this.btnApagarMouseMoved(evt);
                    }
                });
                this.btnApagar.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.btnApagarActionPerformed(evt);
                    }
                });
                this.pnlComandos.add(this.btnApagar);
                this.btnApagar.setBounds(315, 8, 80, 50);
                this.btnAjustaHora.setFont(new Font("Arial", 0, 11));
                this.btnAjustaHora.setText("<html><center>Ajustar<br>data e hora</center></html>");
                this.btnAjustaHora.setMaximumSize(new Dimension(300, 30));
                this.btnAjustaHora.setMinimumSize(new Dimension(30, 30));
                this.btnAjustaHora.setOpaque(false);
                this.btnAjustaHora.setPreferredSize(new Dimension(100, 50));
                this.btnAjustaHora.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent evt) {
                        Gui.this.btnAjustaHoraMouseMoved(evt);
                    }
                });
                this.btnAjustaHora.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.btnAjustaHoraActionPerformed(evt);
                    }
                });
                this.pnlComandos.add(this.btnAjustaHora);
                this.btnAjustaHora.setBounds(400, 8, 100, 50);
                this.btnSenha.setFont(new Font("Arial", 0, 11));
                this.btnSenha.setText("<html><center>Alterar<br>senha</center></html>");
                this.btnSenha.setMaximumSize(new Dimension(300, 30));
                this.btnSenha.setMinimumSize(new Dimension(30, 30));
                this.btnSenha.setOpaque(false);
                this.btnSenha.setPreferredSize(new Dimension(80, 50));
                this.btnSenha.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent evt) {
                        Gui.this.btnSenhaMouseMoved(evt);
                    }
                });
                this.btnSenha.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.btnSenhaActionPerformed(evt);
                    }
                });
                this.pnlComandos.add(this.btnSenha);
                this.btnSenha.setBounds(505, 8, 80, 50);
                this.btnValorImpressao.setFont(new Font("Arial", 0, 11));
                this.btnValorImpressao.setText("<html><center>Valor mínimo para impressão</center><html>");
                this.btnValorImpressao.setMaximumSize(new Dimension(300, 30));
                this.btnValorImpressao.setMinimumSize(new Dimension(30, 30));
                this.btnValorImpressao.setOpaque(false);
                this.btnValorImpressao.setPreferredSize(new Dimension(110, 50));
                this.btnValorImpressao.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent evt) {
                        Gui.this.btnValorImpressaoMouseMoved(evt);
                    }
                });
                this.btnValorImpressao.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.btnValorImpressaoActionPerformed(evt);
                    }
                });
                this.pnlComandos.add(this.btnValorImpressao);
                this.btnValorImpressao.setBounds(590, 10, 110, 50);

                GroupLayout pnlBackgroundLayout = new GroupLayout(this.pnlBackground);
                this.pnlBackground.setLayout(pnlBackgroundLayout);
                // Stacks the main area (538 high), the message strip (61 high) and the command
                // strip vertically, all 743 wide, with at least 75 pixels left free on the right.
                pnlBackgroundLayout.setHorizontalGroup(pnlBackgroundLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlBackgroundLayout.createSequentialGroup().addGroup(pnlBackgroundLayout.createParallelGroup(Alignment.LEADING).addComponent(this.pnlComandos, GroupLayout.PREFERRED_SIZE, 743, GroupLayout.PREFERRED_SIZE).addComponent(this.pnlError, GroupLayout.PREFERRED_SIZE, 743, GroupLayout.PREFERRED_SIZE).addComponent(this.pnlMain, GroupLayout.PREFERRED_SIZE, 743, GroupLayout.PREFERRED_SIZE)).addContainerGap(75, Short.MAX_VALUE)));

                pnlBackgroundLayout.setVerticalGroup(pnlBackgroundLayout.createParallelGroup(Alignment.LEADING).addGroup(pnlBackgroundLayout.createSequentialGroup().addComponent(this.pnlMain, GroupLayout.PREFERRED_SIZE, 538, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.pnlError, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(this.pnlComandos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

                getContentPane().add(this.pnlBackground, "card2");

                this.jMenu1.setText("Arquivo");
                this.jMenu1.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent evt) {
                    Gui.this.jMenu1ActionPerformed(evt);
                    }
                });
                // Starts an online test. The handler reads the setup, then either looks for the
                // device or, when setup has not been done, opens the setup card.
                this.jMenuItem1.setText("Iniciar Teste Online");
                this.jMenuItem1.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jMenuItem1ActionPerformed(evt);
                    }
                });
                this.jMenu1.add(this.jMenuItem1);

                this.jMenuItem2.setText("Fechar");
                this.jMenuItem2.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jMenuItem2ActionPerformed(evt);
                    }
                });
                this.jMenu1.add(this.jMenuItem2);

                this.jMenuBar1.add(this.jMenu1);

                this.jMenu2.setText("Configurações");
                this.jMenu2.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent evt) {
                    Gui.this.jMenu2ActionPerformed(evt);
                    }
                });
                this.jMenuItem3.setText("Setup");
                this.jMenuItem3.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jMenuItem3ActionPerformed(evt);
                    }
                });
                this.jMenu2.add(this.jMenuItem3);

                this.jMenuBar1.add(this.jMenu2);

                this.jMenu3.setText("Ajuda");

                this.jMenuItem4.setText("Sobre");
                this.jMenuItem4.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        Gui.this.jMenuItem4ActionPerformed(evt);
                    }
                });
                this.jMenu3.add(this.jMenuItem4);

                this.jMenuBar1.add(this.jMenu3);

                setJMenuBar(this.jMenuBar1);

                // pack sizes the frame to its preferred size. The constructor's not-found call
                // resizes it again straight afterwards.
                pack();
    }

    /**
     * Clears the message, then toggles the connection. From the not-found state it asks the device
     * object to locate the device and warns when that returns false; from any other state it
     * switches the device off. This method changes no screen itself; the state handler does that
     * when a new state arrives.
     */
    private void btnConectarActionPerformed(ActionEvent evt) {
        message("", false);
        switch (this.etil.getEstado()){
            case INEXISTENTE:
                    if (!this.etil.localizaEtilometro()) {
                        message("Bafômetro não localizado, verifique os cabos e siga o procedimento descrito acima.", true);
                    }   break;
            default:
                    this.etil.desliga();   break;
        }      
    }

    /**
     * Dispatches on the property name. Estado switches screens by the new connection state, the
     * six identity names copy a String value into the matching data label, and TimeOUT shows a
     * warning; other names are ignored. Values are cast to Sade300.Conexao or String, so a value
     * of another type throws ClassCastException.
     */
    private void etilPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("Estado")) { 
            switch ((Sade300.Conexao) evt.getNewValue()) {
                // Not-found state: shows the help card, hides all seven command buttons, clears
                // the password and hides the progress bar. The menus remain the way to start a
                // test.
                case INEXISTENTE:
                    ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardInexistente");
                    this.btnConectar.requestFocus();
                    
                    this.pass.setFocusable(true);
                    this.btnConectar.setText("Iniciar Teste Online");
                    this.btnConectar.setVisible(false);
                    this.btnLogar.setVisible(false);
                    this.btnDescarregar.setVisible(false);
                    this.btnApagar.setVisible(false);
                    this.btnAjustaHora.setVisible(false);
                    this.btnSenha.setVisible(false);
                    this.btnValorImpressao.setVisible(false);
                    this.pass.setText("");
                    this.jProgressBar1.setVisible(false);
                    
                     
                    ImageIcon icone;
                    // An ImageIcon built from a file that cannot be read gives an icon whose image
                    // failed to load, rather than throwing.
                    icone = new ImageIcon("C:\\Softwares\\Cópia de SADE Java Transportadora\\SADE_Java\\src\\icone.png");
                    this.setIconImage(icone.getImage());
                    // Window.setSize enlarges requests below the minimum set in initComponents, so
                    // this 300 by 150 becomes 720 by 650.
                    this.setSize(300, 150);
                    // Shows the frame here, so the constructor's direct call already makes the
                    // window visible before main calls setVisible again.
                    this.setVisible(true);

                    break;
                // Established state: shows the report card, fills it from the device object, loads
                // the setup bands and classifies the reading. It then asks in turn for the
                // examinee, operator and two witness identifications, each looked up in
                // funcionariosade. The four input dialogs are modal, so this handler does not
                // return until all four are answered or cancelled.
                case ESTABELECIDO:
                    ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardOperacional");
                    ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardAutoteste");
                    
                    this.pass.requestFocus();
                    this.btnConectar.setText("Desconectar");
                    this.btnConectar.setVisible(false); 
                    this.btnLogar.setVisible(false);
                    this.btnDescarregar.setVisible(false);
                    this.btnApagar.setVisible(false);
                    this.btnAjustaHora.setVisible(false);
                    this.btnSenha.setVisible(false);
                    this.btnValorImpressao.setVisible(false);
                    this.pnlLogin.setVisible(false);
                    // The device getters supply the texts shown. For the classification below, the
                    // reading in jLabel31 has to be a number with a decimal comma or start with P,
                    // N or R.
                    this.jLabel27.setText(this.etil.getModelo());
                    this.jLabel28.setText(this.etil.getSerial());
                    this.jLabel29.setText(this.etil.getNumeroTeste());
                    this.jLabel30.setText(this.etil.getProximaCalibragem());
                    this.jLabel31.setText(this.etil.getValor());
                    this.jLabel33.setText(this.etil.getData());
                    this.jLabel34.setText(this.etil.getHora());
                    // Reads the setup so the band fields are current before classification.
                    // Positions 1, 2, 4, 5, 6, 7 and 10 fill company, port, second band, third
                    // band, text, place and control flag. That matches the setup insert's column
                    // list when SELECT * returns the columns in that order.
                    try {
                        String url = "jdbc:postgresql://localhost:5432/sade";
                        // Credentials come from the SADE_DB_USUARIO and SADE_DB_SENHA environment
                        // variables; getOrDefault supplies a fallback when a variable is unset.
                        // The other database blocks repeat this pattern.
                        String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
                        String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
                        // Class.forName loads the PostgreSQL driver class. A missing driver throws
                        // ClassNotFoundException, which the Exception catch below handles along
                        // with connection and query errors.
                        Class.forName("org.postgresql.Driver");
                        Connection con = DriverManager.getConnection(url, usuario, senha);
                        System.out.println("Conexão realizada com sucesso.");
                        Statement stm = con.createStatement();
                        ResultSet rs = stm.executeQuery("SELECT * FROM setup");
                        // With several setup rows, each one overwrites the previous, so the row
                        // read last wins. The query has no ORDER BY, so the database decides which
                        // row that is.
                        while (rs.next()) {
                            this.jTextField1.setText(rs.getString(1));
                            this.jComboBox1.setSelectedItem(rs.getString(2));
                            this.jTextField4.setText(rs.getString(4));
                            this.jTextField5.setText(rs.getString(5));
                            this.jTextArea2.setText(rs.getString(6));
                            this.jTextField2.setText(rs.getString(7));

                            this.jTextField6.setText(rs.getString(10));
                        }
                        con.close();
                    } catch (Exception e) {
                        // Failures are only printed to the console, and the form keeps the values
                        // it held before.
                        e.printStackTrace();
                    }
                    
                    // The number of bands is decided by whether the third band field is empty, not
                    // by the radio buttons. With two bands only the second value matters. For
                    // example, against 0,05 a reading of 0,03 gives "Normal" and 0,06 gives
                    // "Perigo". A P, N or R reading goes on to the passive and refused handling
                    // below with either number of bands.
                    if (this.jTextField5.getText().equals("") && !this.jLabel31.getText().matches("[PNR].*")) {
                        String faixa1 = this.jTextField3.getText();
                        // The comma is replaced with a dot because Double.parseDouble accepts only
                        // a dot. Empty or non-numeric band text throws NumberFormatException. Nothing
                        // in this method catches it, so the identification prompts below are then
                        // not shown.
                        double valor = Double.parseDouble(faixa1.replace(',', '.'));//primeira faixa
                        String faixa2 = this.jTextField4.getText();
                        double valor2 = Double.parseDouble(faixa2.replace(',', '.'));//segunda faixa
                        String pegavalor = this.jLabel31.getText();
                        double pegavalor1 = Double.parseDouble(pegavalor.replace(',', '.'));
                       
                        if (pegavalor1 <= valor2) {
                            this.jLabel32.setForeground(Color.GREEN);
                            this.jLabel32.setText("Normal");
                        }else {
                            this.jLabel32.setForeground(Color.RED);
                            this.jLabel32.setText("Perigo");
                        }
                            
                    }else {//condicao leitura dados

                        // Reached when a third band exists or the reading starts with P, N or R.
                        // substring(0, 1) takes the first character; an empty reading text would
                        // make it throw StringIndexOutOfBoundsException, which this method does
                        // not catch.
                        String pegavalorPassivo = this.jLabel31.getText().substring(0, 1);
                        
                        if (pegavalorPassivo.equals("P") || pegavalorPassivo.equals("N") || pegavalorPassivo.equals("R")) {
                            
                            // P and N both count as a passive test, and R as a refused blow. These
                            // branches set the text but not the colour, so jLabel32 keeps the
                            // colour of the previous classification.
                            if (pegavalorPassivo.equals("P") || pegavalorPassivo.equals("N")) {
                                this.jLabel32.setText("Teste Passivo"); 
                            }  
                            if (pegavalorPassivo.equals("R")) {
                                this.jLabel32.setText("Recusa de sopro");
                            }
                        } else {

                            // Three bands. The first band is parsed as well, so its text must be
                            // numeric, but the comparisons below use only the second and third
                            // limits.
                            String faixa1 = this.jTextField3.getText();//strings faixas
                            double valor = Double.parseDouble(faixa1.replace(',', '.'));//primeira faixa
                            String faixa2 = this.jTextField4.getText();
                            double valor2 = Double.parseDouble(faixa2.replace(',', '.'));//segunda faixa
                            String faixa3 = this.jTextField5.getText();
                            double valor3 = Double.parseDouble(faixa3.replace(',', '.'));//TERCEIRA faixa
                            String pegavalor = this.jLabel31.getText();
                            double pegavalor1 = Double.parseDouble(pegavalor.replace(',', '.'));
                            // With limits 0,05 and 0,30, a reading of 0,03 gives Normal in green,
                            // 0,10 gives Atenção in black and 0,40 gives Perigo in red. A reading
                            // equal to a limit falls into the lower class, since each test uses
                            // <=.
                            if (pegavalor1 <= valor2) {//condicao para resultado
                                this.jLabel32.setForeground(Color.GREEN);
                                this.jLabel32.setText("Normal");
                            }else if (pegavalor1 <= valor3 && pegavalor1 > valor2) {
                                this.jLabel32.setForeground(Color.BLACK);
                                this.jLabel32.setText("Atenção");
                                
                            }else if (pegavalor1 > valor3 ) {
                                this.jLabel32.setForeground(Color.RED);
                                this.jLabel32.setText("Perigo");
                            }
                        }
                    }
                      
                    
                    // The examinee, operator and witness fields are cleared so that an empty
                    // identification field after each lookup means no row matched.
                    this.jTextField7.setText("");
                     this.jTextField8.setText("");
                      this.jTextField9.setText("");
                    for (JTextField campo : new JTextField[]{this.jTextField10, this.jTextField11, this.jTextField12,
                            this.jTextField13, this.jTextField14, this.jTextField15, this.jTextField16, this.jTextField17, this.jTextField18}) {
                        campo.setText("");
                    }
                      
                      // showInputDialog returns null on Cancel. String.valueOf on that null String
                      // gives the text null, which is then searched as an identification.
                      String pesquisa = JOptionPane.showInputDialog(this, "Entre com a identificação do examinado:" );
                    try {
                        String url = "jdbc:postgresql://localhost:5432/sade";
                        String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
                        String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
                        Class.forName("org.postgresql.Driver");
                        Connection con = DriverManager.getConnection(url, usuario, senha);
                        System.out.println("Conexão realizada com sucesso.");
                        // The identification is bound as a parameter, so its text is passed as a
                        // value and not spliced into the SQL statement.
                        PreparedStatement stm = con.prepareStatement("SELECT * FROM funcionariosade WHERE identifica = ?");
                        stm.setString(1, String.valueOf(pesquisa));
                        ResultSet rs = stm.executeQuery();
                        // Result positions 2, 1 and 3 go to the name, identification and function
                        // fields, the column order this code expects from funcionariosade. With
                        // duplicate identifications, the last row read wins.
                        while (rs.next()) {
                            this.jTextField7.setText(rs.getString(2));
                            this.jTextField8.setText(rs.getString(1));
                            this.jTextField9.setText(rs.getString(3));
                        }
                        // The dialog's instruction leads to jTextField9ActionPerformed, where
                        // Enter in the function field stores the typed examinee. A failed
                        // connection skips this dialog, because the exception leaves the try block
                        // first.
                        if (this.jTextField8.getText().equals("")) {
                             JOptionPane.showMessageDialog(null,
                                "Examinado não cadastrado, Preencha seus dados e ao término da função pressione ENTER");
                        }
                        con.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                   }
                    
                    // Same lookup for the operator, filling jTextField10 to 12. A missing operator
                    // is added by pressing Enter in jTextField12.
                    pesquisa = JOptionPane.showInputDialog(this, "Entre com a identificação do operador:" );
                    try {
                        String url = "jdbc:postgresql://localhost:5432/sade";
                        String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
                        String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
                        Class.forName("org.postgresql.Driver");
                        Connection con = DriverManager.getConnection(url, usuario, senha);
                        System.out.println("Conexão realizada com sucesso.");
                        PreparedStatement stm = con.prepareStatement("SELECT * FROM funcionariosade WHERE identifica = ?");
                        stm.setString(1, String.valueOf(pesquisa));
                        ResultSet rs = stm.executeQuery();
                        while (rs.next()) {
                            this.jTextField10.setText(rs.getString(2));
                            this.jTextField11.setText(rs.getString(1));
                            this.jTextField12.setText(rs.getString(3));
                        }
                         // This check relies on the field being empty before the lookup, as
                         // cleared above.
                         if (this.jTextField11.getText().equals("")) {
                             JOptionPane.showMessageDialog(null,
                                "Operador não cadastrado, Preencha seus dados e ao término da função pressione ENTER");
                        }
                        con.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                   }
                    
                    // First witness lookup, filling jTextField13 to 15, with jTextField15 as the
                    // field for adding a missing witness.
                    pesquisa = JOptionPane.showInputDialog(this, "Entre com a identificação da testemunha:" );
                    try {
                        String url = "jdbc:postgresql://localhost:5432/sade";
                        String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
                        String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
                        Class.forName("org.postgresql.Driver");
                        Connection con = DriverManager.getConnection(url, usuario, senha);
                        System.out.println("Conexão realizada com sucesso.");
                        PreparedStatement stm = con.prepareStatement("SELECT * FROM funcionariosade WHERE identifica = ?");
                        stm.setString(1, String.valueOf(pesquisa));
                        ResultSet rs = stm.executeQuery();
                        while (rs.next()) {
                            this.jTextField13.setText(rs.getString(2));
                            this.jTextField14.setText(rs.getString(1));
                            this.jTextField15.setText(rs.getString(3));
                        }
                        if (this.jTextField14.getText().equals("")) {
                             JOptionPane.showMessageDialog(null,
                                "Testemunha não cadastrada, Preencha seus dados e ao término da função pressione ENTER");
                        }
                        con.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                   }
                    
                    // The same prompt text appears a second time, now for the second witness,
                    // whose row fills jTextField16 to 18.
                    pesquisa = JOptionPane.showInputDialog(this, "Entre com a identificação da testemunha:" );
                    try {
                        String url = "jdbc:postgresql://localhost:5432/sade";
                        String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
                        String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
                        Class.forName("org.postgresql.Driver");
                        Connection con = DriverManager.getConnection(url, usuario, senha);
                        System.out.println("Conexão realizada com sucesso.");
                        PreparedStatement stm = con.prepareStatement("SELECT * FROM funcionariosade WHERE identifica = ?");
                        stm.setString(1, String.valueOf(pesquisa));
                        ResultSet rs = stm.executeQuery();
                        while (rs.next()) {
                            this.jTextField16.setText(rs.getString(2));
                            this.jTextField17.setText(rs.getString(1));
                            this.jTextField18.setText(rs.getString(3));
                        }
                        if (this.jTextField17.getText().equals("")) {
                             JOptionPane.showMessageDialog(null,
                                "Testemunha não cadastrada, Preencha seus dados e ao término da função pressione ENTER");
                        }
                        con.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                   }
                      
                    break;
                // Operational state: shows the waiting card and drops any staged action. It sets
                // btnConectar to read Desconectar without changing its visibility and hides the
                // other six command buttons and the login panel.
                case OPERACIONAL:
                    ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardOperacional");
                    ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardTutorial");
                    
                    // setAcao with NENHUMA clears the prompt widgets and shows the tutorial card,
                    // so an action staged before the state change is discarded.
                    setAcao(Acao.NENHUMA);
                    this.btnConectar.setText("Desconectar");
                    this.btnLogar.setVisible(false);
                    this.btnDescarregar.setVisible(false);
                    this.btnApagar.setVisible(false);
                    this.btnAjustaHora.setVisible(false);
                    this.btnSenha.setVisible(false);
                    this.btnValorImpressao.setVisible(false);
                    this.pnlLogin.setVisible(false);
                    
                   break;
                default: break;
            }
        } else if (evt.getPropertyName().equals("Modelo")) { 
            // Identity properties arrive one at a time, and each updates only its own label, so
            // the data panel fills in gradually as the device reports.
            this.etilModelo.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("Serial")) { 
                this.etilNumeroSerie.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("SoftwareVersao")) { 
                this.etilSoftwareVersao.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("HardwareVersao")) {
                this.etilHardwareVersao.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("ProximaCalibragem")) {           
                this.etilDataProxCalibragem.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("Unidade")) { 
                this.etilUnidade.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("TimeOUT")) {
                // A timeout only shows a red warning; no screen or state changes here.
                message("Tempo excedido! Recomece o processo.", true);
        }
    }

    /**
     * Empty; the download button acts through btnDescarregarMousePressed instead.
     */
    private void btnDescarregarActionPerformed(ActionEvent evt) {
    }
    
     /**
      * Stages the erase, which the device performs only after the prompt button confirms it.
      * Hiding the progress bar removes any bar left over from the download button.
      */
     private void btnApagarActionPerformed(ActionEvent evt) {
         setAcao(Acao.APAGA);
         jProgressBar1.setVisible(false);
    }

    /**
     * Stages a new minimum print value. The value reaches the device only when the prompt button
     * is pressed.
     */
    private void btnValorImpressaoActionPerformed(ActionEvent evt) {
         setAcao(Acao.VALOR_MINIMO);
         jProgressBar1.setVisible(false);
    }

    /**
     * Stages the clock adjustment. setAcao reads the device's clock to show it next to the
     * computer's before asking for confirmation.
     */
    private void btnAjustaHoraActionPerformed(ActionEvent evt) {
         setAcao(Acao.AJUSTA_HORA);
         jProgressBar1.setVisible(false);
    }

    /**
     * Runs the staged action, and only while the device is operational. Each case reports success
     * and then resets to NENHUMA. If the device call throws, the reset is skipped, so the prompt
     * stays on screen with its inputs for another try and the error shows in red.
     */
    private void btnPromptActionPerformed(ActionEvent evt) {
        if (this.etil.getEstado() == Sade300.Conexao.OPERACIONAL) {
            try {
                switch (acao) {
                    case APAGA: this.etil.apagaMemoria();
                                    message("Os dados foram apagados da memória.", false);
                                    setAcao(Acao.NENHUMA);  break;
                    // Sends the computer's time at the moment of confirmation, not the time shown
                    // in the prompt when it was staged.
                    case AJUSTA_HORA: this.etil.setaDataHora(Calendar.getInstance());
                                    message("A data e hora foram ajustadas!", false);
                                    setAcao(Acao.NENHUMA);  break;
                    // Each entry is rebuilt from its char array and passed as typed. Nothing here
                    // compares the two entries or checks their length.
                    case TROCA_SENHA: this.etil.trocaSenha(String.valueOf(this.newPass.getPassword()),String.valueOf(this.newPassCheck.getPassword()));
                                    message("A senha foi trocada!", false);
                                    setAcao(Acao.NENHUMA);  break;
                    // The two digits go to the device as text. The confirmation rebuilds the value
                    // with the 0, prefix, so 05 shows as 0,05 followed by the device's unit.
                    case VALOR_MINIMO:  this.etil.setaValorMinimo(this.novoValorMinimo.getText());
                                    message("<html>O novo valor mínimo é de: <i> 0,"+this.novoValorMinimo.getText()+" </i>"+this.etil.getUnidade()+"!</html>", false);
                                    setAcao(Acao.NENHUMA);  break;
                    default: setAcao(Acao.NENHUMA);         break;
                }
            } catch (SADEValorMinimoException e) {
                message(e.getMessage(), true);
            } catch (SADEPasswordException e) {
                 message(e.getMessage(), true);
            } catch (SADEException e) {
                message(e.getMessage(), true);
            }
        }
    }

    /**
     * Only Enter acts. The login handler never reads its event argument, so passing null works.
     */
    private void passKeyPressed(KeyEvent evt) {
        // Apos pressionar ENTER
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnLogarActionPerformed(null);
        }
    }

    /**
     * Shows the waiting label and fills the progress bar in a tight loop on the event thread. The
     * bar is repainted only after this handler returns, so the user sees just the final value: 30
     * steps leave it at 30 of the default 0 to 100 range, painted as 30%.
     */
    private void btnDescarregarMousePressed(MouseEvent evt) {

      int soma =0;int soma2 =0;

        soma = 30;
        setAcao(Acao.NENHUMA);
        jLabel14.setVisible(true);
        jProgressBar1.setVisible(true);
          for (int i = 0; i < soma; i++){
               soma2 = soma2+1;
	       jProgressBar1.setValue(soma2);
		}
    }

    /**
     * Moving the pointer over a command button clears the message strip, so old warnings disappear
     * as the user reaches for the next command.
     */
    private void btnDescarregarMouseMoved(MouseEvent evt) {
        message("", false);
    }

    private void btnApagarMousePressed(MouseEvent evt) {
    }

    private void btnApagarMouseMoved(MouseEvent evt) {
        message("", false);
    }

    private void btnAjustaHoraMouseMoved(MouseEvent evt) {
        message("", false);
    }

    private void btnValorImpressaoMouseMoved(MouseEvent evt) {
        message("", false);
    }

    /**
     * Logs in only in the established state. A false result and a SADEException both show a red
     * warning. On success this method changes no screen.
     */
    private void btnLogarActionPerformed(ActionEvent evt) {
        message("", false);
        if (this.etil.getEstado() == Sade300.Conexao.ESTABELECIDO) {
            try {
                if (!this.etil.login(String.valueOf(this.pass.getPassword()))) {
                    message("Senha incorreta, recomece o processo.", true);
                }
            } catch (SADEException ex) {
                // Both branches show the exception's message in red; the instanceof test changes
                // only the cast.
                if (ex instanceof SADEPasswordException) {
                    message(((SADEPasswordException) ex).getMessage(), true);
                }else {
                    message(ex.getMessage(), true);
                }
            }
        }
    }

    private void btnSenhaActionPerformed(ActionEvent evt) {
         setAcao(Acao.TROCA_SENHA);
         jProgressBar1.setVisible(false);
    }

    private void btnSenhaMouseMoved(MouseEvent evt) {
        message("", false);
    }

    /**
     * Reads the setup first because the control flag decides the path. With flag 1 the setup
     * counts as done and the device is searched for. Otherwise the setup card opens so the first
     * configuration can be made.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
         
         
        try {
            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
            Class.forName("org.postgresql.Driver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            System.out.println("Conexão realizada com sucesso.");
            Statement stm = con.createStatement();
            ResultSet rs = stm.executeQuery("SELECT * FROM setup");
            while (rs.next()) {
                this.jTextField1.setText(rs.getString(1));
                this.jComboBox1.setSelectedItem(rs.getString(2));
                this.jTextField4.setText(rs.getString(4));
                this.jTextField5.setText(rs.getString(5));
                this.jTextArea2.setText(rs.getString(6));
                this.jTextField2.setText(rs.getString(7));

                this.jTextField6.setText(rs.getString(10));
            }
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the exact text 1 counts. An empty flag, any other text or a failed read all lead to
        // the setup card.
        if (this.jTextField6.getText().equals("1")) {
            this.btnConectar.setVisible(false);
            this.btnValorImpressao.setVisible(false);
            this.jLabel14.setVisible(true);
            this.pnlBase.setVisible(false);
            if (this.etil.getEstado() == Sade300.Conexao.ESTABELECIDO) {
            
        }
            ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardOperacional");
            ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardTutorial");
            // Searches for the device at once; a found device then drives the screens through its
            // state events.
            if (!this.etil.localizaEtilometro()) {
                message("Bafômetro não localizado, verifique os cabos e siga o procedimento descrito acima.", true);
            }
        }else{
        if (this.etil.getEstado() == Sade300.Conexao.ESTABELECIDO) {
            
        }
            ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardOperacional");
            ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardSetup");
            this.pnlBase.setVisible(false);
            // Sets the flag to 1 and hides it before the user saves, so the setup row saved from
            // this card records that setup has been done.
            this.jTextField6.setText("1");
            this.jTextField6.setVisible(false);
             // Only serial ports are listed; the list is refilled as in
             // jMenuItem3ActionPerformed on each run.
             getjComboBox1().removeAllItems();
             Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
                    while (portEnum.hasMoreElements()) {
                        CommPortIdentifier portId = (CommPortIdentifier) portEnum.nextElement();
                        // se o TIPO de porta é serial
                        if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                            // adiciona o nome da porta na combo-box gráfica        
                            getjComboBox1().addItem(portId.getName());
                        }}
        }}

    
    /**
     * Ends the program at once with status 0. This raises no window-closing event, so
     * windowClosing and its desliga call do not run on this path.
     */
    private void jMenuItem2ActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Opens the setup card from the menu. It hides pnlBase and the control field, lists the serial
     * ports, then loads the stored setup into the form for editing.
     */
    private void jMenuItem3ActionPerformed(ActionEvent evt) {
        if (this.etil.getEstado() == Sade300.Conexao.ESTABELECIDO) {
            
        }
            ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardOperacional");
            ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardSetup");
            this.pnlBase.setVisible(false);
           
            this.jTextField6.setVisible(false);
             // The list is emptied first, so each visit to this screen lists every serial port
             // once.
             getjComboBox1().removeAllItems();
             // getPortIdentifiers returns a raw Enumeration of CommPortIdentifier objects, hence
             // the cast; port names are added in the order the enumeration yields them.
             Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
                    while (portEnum.hasMoreElements()) {
                        CommPortIdentifier portId = (CommPortIdentifier) portEnum.nextElement();
                        // se o TIPO de porta é serial
                        if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                            // adiciona o nome da porta na combo-box gráfica        
                            getjComboBox1().addItem(portId.getName());
                        }
        }
        
        
          // The ports are listed before this load, so setSelectedItem can match the stored port
          // name. A non-editable combo ignores a name that is not in its list and keeps its
          // current selection.
          try {
            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
            Class.forName("org.postgresql.Driver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            System.out.println("Conexão realizada com sucesso.");
            Statement stm = con.createStatement();
            ResultSet rs = stm.executeQuery("SELECT * FROM setup");
            while (rs.next()) {
                this.jTextField1.setText(rs.getString(1));
                this.jComboBox1.setSelectedItem(rs.getString(2));
                this.jTextField4.setText(rs.getString(4));
                this.jTextField5.setText(rs.getString(5));
                this.jTextArea2.setText(rs.getString(6));
                this.jTextField2.setText(rs.getString(7));

                this.jTextField6.setText(rs.getString(10));
            }
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Inserts a new setup row on every save, so earlier rows stay in the table and the loaders
     * pick whichever row they read last. An empty control flag is set to 1 first, so a save never
     * stores an empty flag.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {// salva setup

        if(this.jTextField6.getText().equals("")) {

            this.jTextField6.setText("1");
        }
        try {
            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
            Class.forName("org.postgresql.Driver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            System.out.println("Conexão realizada com sucesso.");
            // Twelve placeholders, bound in order. Positions 8, 9, 11 and 12 come from the radio
            // buttons, and position 10 from the hidden control flag.
            PreparedStatement stm = con.prepareStatement("INSERT INTO setup (nome,portacom,valor,valor2,valor3,texto,local,faixas2,faixas3,controle,textosim,textonao) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
            stm.setString(1, this.jTextField1.getText());
            // String.valueOf on a null selection gives the text null, which is what gets stored
            // when no port is selected.
            stm.setString(2, String.valueOf(this.getjComboBox1().getSelectedItem()));
            stm.setString(3, this.jTextField3.getText());
            stm.setString(4, this.jTextField4.getText());
            stm.setString(5, this.jTextField5.getText());
            stm.setString(6, this.jTextArea2.getText());
            stm.setString(7, this.jTextField2.getText());
            // These four columns receive each radio button's label text when it is selected, and
            // an empty text when it is not.
            stm.setString(8, this.jRadioButton1.isSelected() ? this.jRadioButton1.getText() : "");
            stm.setString(9, this.jRadioButton2.isSelected() ? this.jRadioButton2.getText() : "");
            stm.setString(10, this.jTextField6.getText());
            stm.setString(11, this.jRadioButton3.isSelected() ? this.jRadioButton3.getText() : "");
            stm.setString(12, this.jRadioButton4.isSelected() ? this.jRadioButton4.getText() : "");
            stm.executeUpdate();
            JOptionPane.showMessageDialog(null,
                    "Dados salvos com sucesso!");
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed save shows the exception message. The form keeps its values, so the user
            // can correct them and press Salvar again.
            JOptionPane.showMessageDialog(null, "Não foi possível salvar os dados: " + e.getMessage());
        }
       
    }

    /**
     * Stores the report card as a bancosade row: the device data from the value labels, the
     * examinee's identification and the company name. The result text in jLabel32 and the operator
     * and witness data are not among the inserted columns.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
            
            try {

                String url = "jdbc:postgresql://localhost:5432/sade";
                String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
                String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
                Class.forName("org.postgresql.Driver");
                Connection con = DriverManager.getConnection(url, usuario, senha);
                System.out.println("Conexão realizada com sucesso.");
                PreparedStatement stm = con.prepareStatement("INSERT INTO bancosade (modelo,nserie,proxcalib,valor,data,hora,identifica,empresa) VALUES (?,?,?,?,?,?,?,?)");
                stm.setString(1, this.jLabel27.getText());
                stm.setString(2, this.jLabel28.getText());
                stm.setString(3, this.jLabel30.getText());
                stm.setString(4, this.jLabel31.getText());
                stm.setString(5, this.jLabel33.getText());
                stm.setString(6, this.jLabel34.getText());
                stm.setString(7, this.jTextField8.getText());
                stm.setString(8, this.jTextField1.getText());
                stm.executeUpdate();
                JOptionPane.showMessageDialog(null,
                    "Dados salvos com sucesso!");
                con.close();
                
            }catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Não foi possível salvar os dados: " + e.getMessage());
            }
    }
    private void jMenu1ActionPerformed(ActionEvent evt) {
    }
    private void pnlTutorialFocusGained(FocusEvent evt) {
    }
    /**
     * Selecting 2 Faixas disables 3 Faixas and the third band field, and clearing it enables both
     * again. Only mouse clicks run this handler, so toggling the button with the keyboard leaves
     * the other controls unchanged.
     */
    private void jRadioButton1MouseClicked(MouseEvent evt) {//ativa campo faixa
        if (this.jRadioButton1.isSelected()) {
        this.jRadioButton2.setEnabled(false);
          this.jTextField5.setEnabled(false);
        }else {
          this.jRadioButton2.setEnabled(true);
          this.jTextField5.setEnabled(true);
        }
       
    }
    
    /**
     * Selecting 3 Faixas disables 2 Faixas. Both branches enable the third band field, which
     * reverses any disabling done by the 2 Faixas handler.
     */
    private void jRadioButton2MouseClicked(MouseEvent evt) {//ativa campo faixa
        if (this.jRadioButton2.isSelected()) {
        this.jRadioButton1.setEnabled(false);
          this.jTextField5.setEnabled(true);
        }else {
          this.jRadioButton1.setEnabled(true);
          this.jTextField5.setEnabled(true);
        }
        
    }
    /**
     * Sim and Não exclude each other in the same way: selecting one disables the other, and
     * clearing it enables the other again.
     */
    private void jRadioButton3MouseClicked(MouseEvent evt) {
        if (this.jRadioButton3.isSelected()) {
        this.jRadioButton4.setEnabled(false);
        }else{
        this.jRadioButton4.setEnabled(true);
        }
                
    }
    private void jRadioButton4MouseClicked(MouseEvent evt) {
        if (this.jRadioButton4.isSelected()) {
        this.jRadioButton3.setEnabled(false);
        }else{
        this.jRadioButton3.setEnabled(true);
        }
    }
    private void jMenu2ActionPerformed(ActionEvent evt) {
        
    }
  
    /**
     * Prints the report as plain text on the default print service, without a print dialog. The
     * text is rebuilt from the current report and identification fields when printing starts, so
     * edits made after the lookups are included.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//imprimir visual
           
            PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
      
            AttributeSet aset = new HashAttributeSet();
            aset.add(new Copies(1));
      
         // Create a print job
            PrinterJob pj = PrinterJob.getPrinterJob();
            try {
		// With no usable default printer the report is not printed and the error is shown.
		pj.setPrintService(ps);
            }
            catch (PrinterException e) {
                message("Impressora não encontrada: " + e.getMessage(), true);
                return;
            }
            
            
            // Each string becomes one line of the printout. Lines of dashes separate the blocks
            // for place, device, test and each person.
            String empresa = jTextField1.getText();
            String fabricante = "Fabricante:    Instrumentos Exemplo S/A";
            String local = jTextField2.getText();
            String separadorLocal = "-----------------------------------------------------------------";
            String modelo = "Modelo: " + jLabel27.getText();
            String numeroSerie = "Número de série: " + jLabel28.getText(); 

            String proximaCalibracao = "Próxima Calibração: " + jLabel30.getText();
            String homologacao = "Homologação Denatran 050/07";
            String separadorEquipamento = "------------------------------------------------------------------";
            String titulo = "TESTE DE ALCOOLEMIA";
            String resultado = "Resultado: Valor:" + jLabel31.getText();
            String dataTeste = "Data do Teste: " + jLabel33.getText();
            String horaTeste = "Hora do Teste: " + jLabel34.getText();
            String separadorTeste = "-----------------------------------------------------------------------"; 
            String nomeExaminado = "Nome do examinado: " + jTextField7.getText();
            String identificacaoExaminado = "Identificação: " + jTextField8.getText();
            String assinaturaExaminado = "Assinatura_______________________________";
            String separadorExaminado = "-----------------------------------------------------------------------";
            String nomeOperador = "Nome do operador: " + jTextField10.getText();
            String identificacaoOperador = "Identificação: " + jTextField11.getText();
            String assinaturaOperador = "Assinatura_______________________________";
            String separadorOperador = "-----------------------------------------------------------------------";
            String nomeTestemunha1 = "Nome da testemunha: " + jTextField13.getText();
            String identificacaoTestemunha1 = "Identificação: " + jTextField14.getText();
            String assinaturaTestemunha1 = "Assinatura_______________________________";
            String separadorTestemunha1 = "-----------------------------------------------------------------------";
            String nomeTestemunha2 = "Nome da testemunha: " + jTextField16.getText();
            String identificacaoTestemunha2 = "Identificação: " + jTextField17.getText();
            String assinaturaTestemunha2 = "Assinatura_______________________________";

 
            // Line order: company, place, device block, title, result, date and time, then
            // examinee, operator and the two witnesses, each with name, identification and a
            // signature line. Impressao receives the whole text as one string.
            String text =  empresa + "\n" + local + "\n" + separadorLocal + "\n" + "\n" + fabricante + "\n" + "\n" + modelo + "\n" + numeroSerie + "\n" + proximaCalibracao + "\n" + homologacao + "\n" + "\n" + separadorEquipamento + "\n" + "\n" + titulo + "\n" + resultado + "\n" + "\n" + dataTeste + "\n" + horaTeste + "\n" + separadorTeste + "\n" + nomeExaminado + "\n" + identificacaoExaminado + "\n" + assinaturaExaminado + "\n" + separadorExaminado + "\n" + nomeOperador + "\n" + identificacaoOperador + "\n" + assinaturaOperador + "\n" + separadorOperador + "\n" + nomeTestemunha1 + "\n" + identificacaoTestemunha1 + "\n" + assinaturaTestemunha1 + "\n" + separadorTestemunha1 + "\n" + nomeTestemunha2 + "\n" + identificacaoTestemunha2 + "\n" + assinaturaTestemunha2 + "\n" ;
         // These printable objects accept a string argument to print
            Printable pt = new Impressao(text);
            pj.setPrintable(pt);
         // try to print the page
            try
           {
	      // print runs the job directly. A failure is only printed to the console, with no message
	      // in the window.
	      pj.print();
           }
           catch (PrinterException pe)
           {
	      System.out.println("Erro durante a impressão.\n");
	      pe.printStackTrace();
           }
    }
    private void jTextField9KeyReleased(KeyEvent evt) {
    }
    private void jTextField9KeyPressed(KeyEvent evt) {
    }
    /**
     * Runs on Enter in the examinee's function field, the last of the three. Each Enter inserts
     * another row with the same identification; whether a repeat is refused depends on the
     * constraints of the funcionariosade table. On failure the stack trace is printed and a
     * dialog shows the error.
     */
    private void jTextField9ActionPerformed(ActionEvent evt) {
       try {
            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
            Class.forName("org.postgresql.Driver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            System.out.println("Conexão realizada com sucesso.");
            PreparedStatement stm = con.prepareStatement(
                    "INSERT INTO funcionariosade (identifica,nome,funcao) VALUES (?,?,?)");
            // Positions follow the insert's column list: identification from jTextField8, name
            // from jTextField7 and function from jTextField9.
            stm.setString(1, this.jTextField8.getText());
            stm.setString(2, this.jTextField7.getText());
            stm.setString(3, this.jTextField9.getText());
            stm.executeUpdate();
            
	        JOptionPane.showMessageDialog(null,
                    "Dados salvos com sucesso!");
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Não foi possível salvar os dados: " + e.getMessage());
        }
    }

    /**
     * Stores the typed operator on Enter in the operator's function field, using the same insert
     * as the examinee handler.
     */
    private void jTextField12ActionPerformed(ActionEvent evt) {
        
        try {
            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
            Class.forName("org.postgresql.Driver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            System.out.println("Conexão realizada com sucesso.");
            PreparedStatement stm = con.prepareStatement(
                    "INSERT INTO funcionariosade (identifica,nome,funcao) VALUES (?,?,?)");
            stm.setString(1, this.jTextField11.getText());
            stm.setString(2, this.jTextField10.getText());
            stm.setString(3, this.jTextField12.getText());
            stm.executeUpdate();
            
	        JOptionPane.showMessageDialog(null,
                    "Dados salvos com sucesso!");
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Não foi possível salvar os dados: " + e.getMessage());
        }
    }

    /**
     * Same insert for the first witness, triggered from jTextField15.
     */
    private void jTextField15ActionPerformed(ActionEvent evt) {
        
        try {
            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
            Class.forName("org.postgresql.Driver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            System.out.println("Conexão realizada com sucesso.");
            PreparedStatement stm = con.prepareStatement(
                    "INSERT INTO funcionariosade (identifica,nome,funcao) VALUES (?,?,?)");
            stm.setString(1, this.jTextField14.getText());
            stm.setString(2, this.jTextField13.getText());
            stm.setString(3, this.jTextField15.getText());
            stm.executeUpdate();
            
	        JOptionPane.showMessageDialog(null,
                    "Dados salvos com sucesso!");
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Não foi possível salvar os dados: " + e.getMessage());
        
        }
    }

    /**
     * Same insert for the second witness, triggered from jTextField18.
     */
    private void jTextField18ActionPerformed(ActionEvent evt) {
        
        try {
            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");
            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "postgres");
            Class.forName("org.postgresql.Driver");
            Connection con = DriverManager.getConnection(url, usuario, senha);
            System.out.println("Conexão realizada com sucesso.");
            PreparedStatement stm = con.prepareStatement(
                    "INSERT INTO funcionariosade (identifica,nome,funcao) VALUES (?,?,?)");
            stm.setString(1, this.jTextField17.getText());
            stm.setString(2, this.jTextField16.getText());
            stm.setString(3, this.jTextField18.getText());
            stm.executeUpdate();
            
	        JOptionPane.showMessageDialog(null,
                    "Dados salvos com sucesso!");
            con.close();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Não foi possível salvar os dados: " + e.getMessage());
        }
    }
    
    /**
     * Shows the cardDescarga panel, whose layout holds only an empty gap, and hides pnlBase and
     * the image label jLabel7.
     */
    private void jMenuItem4ActionPerformed(ActionEvent evt) {
           
         if (this.etil.getEstado() == Sade300.Conexao.INEXISTENTE) {
            
        }
            ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardOperacional");
            ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardDescarga");
            this.pnlBase.setVisible(false);
            this.jLabel7.setVisible(false);
    }
    
    
    
    private void actionPerformed(ActionEvent evt) {
    }
    
    /**
     * Sets the look and feel before any window exists, then creates and shows Gui on the event
     * dispatch thread.
     */
    public static void main(String[] args) throws SQLException {
                
                try {
					// A failure to load the Windows look and feel is printed, and the default look
					// and feel stays in use.
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                } catch (UnsupportedLookAndFeelException ex) {
                    ex.printStackTrace();
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                } catch (InstantiationException ex) {
                    ex.printStackTrace();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
		
		// Turns off bold fonts in the Metal look and feel, which matters only when the Windows
		// look and feel did not load.
		UIManager.put("swing.boldMetal", Boolean.FALSE);
        
        // Swing components are to be created on the event dispatch thread. invokeLater queues
        // construction there, and main returns at once.
        EventQueue.invokeLater(new Runnable() {
            Gui gui;
            @Override
            public void run() {
                gui = new Gui();
                gui.setVisible(true);
            }
        });
    }

    /**
     * Resets the prompt widgets and shows the waiting card, then stages the given action only
     * while the device is operational; in any other state acao ends as NENHUMA. Each staged action
     * shows cardInterfacePrompt with its own text and inputs. NENHUMA and SALVA_SETUP end in the
     * same reset as the start.
     */
    private void setAcao(Acao acao) {
        this.lblPrompt.setText("");
        this.lblPromptInputPre.setText("");
         this.newPass.setVisible(false);
         this.newPass.setText("");
         this.novoValorMinimo.setVisible(false);
         this.novoValorMinimo.setText("");
         this.lblPromptInputPos.setText("");
         this.newPassCheck.setVisible(false);
         this.newPassCheck.setText("");
         this.btnPrompt.setText("");
                ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardTutorial");
                // Clearing first means a refused request can never leave an older action staged.
                this.acao = Acao.NENHUMA;
                if (this.etil.getEstado() == Sade300.Conexao.OPERACIONAL) {
                    // Stored before the switch, so AJUSTA_HORA stays staged even when reading the
                    // device clock fails and the waiting card remains.
                    this.acao = acao;    
                    switch (acao) {
                        case APAGA: this.lblPrompt.setText("Você realmente deseja apagar os dados armazenados no bafômetro?");
                                ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardInterfacePrompt");
                                this.btnPrompt.setText("Apague os dados!");
                                break;

                        case AJUSTA_HORA:   {
                                    try {
                                        Calendar calendar = this.etil.recebeDataHora();
                                        // Calendar fields 11, 12, 5, 2 and 1 are HOUR_OF_DAY,
                                        // MINUTE, DAY_OF_MONTH, MONTH and YEAR. No zero padding is
                                        // added, so hour 9 and minute 5 print as 9:5. MONTH is
                                        // zero-based, hence the +1, so a field value of 0 prints
                                        // as 1.
                                        String dataHoraBaf = String.valueOf(calendar.get(11))+":"+String.valueOf(calendar.get(12))+" "+String.valueOf(calendar.get(5))+"/"+String.valueOf(calendar.get(2)+1)+"/"+String.valueOf(calendar.get(1));
                                        calendar = Calendar.getInstance();
                                        String dataHoraPC = String.valueOf(calendar.get(11))+":"+String.valueOf(calendar.get(12))+" "+String.valueOf(calendar.get(5))+"/"+String.valueOf(calendar.get(2)+1)+"/"+String.valueOf(calendar.get(1));
                                        this.lblPrompt.setText("<html><center>Deseja atualizar a data e hora do bafômetro?<br>Dados do bafômetro: <i>"+dataHoraBaf+"</i><br>Dados do computador: <i>"+dataHoraPC+"</i></center></html>");
                                        ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardInterfacePrompt");
                                        this.btnPrompt.setText("Ajuste a data e hora do bafômetro!");
                                    } catch (SADEException e) {
                                        // A failed clock read shows the error but not the prompt
                                        // card, so there is nothing to confirm.
                                        message(e.getMessage(), true);
                                    }   break;
                                }

                        case TROCA_SENHA:   {
                                    // Shows both password fields, cleared, with their prefix and
                                    // suffix labels. The minimum-value field stays hidden from the
                                    // reset above.
                                    this.lblPrompt.setText("Não aconselhamos a troca de senha quando não necessário?");
                                    this.lblPromptInputPre.setText("Informe a nova senha (4 números): ");
                                    this.newPass.setVisible(true);
                                    this.newPass.setText("");
                                    this.lblPromptInputPos.setText(" Confirme a senha: ");
                                    this.newPassCheck.setVisible(true);
                                    this.newPassCheck.setText("");
                                    ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardInterfacePrompt");
                                    this.btnPrompt.setText("Troque a senha!");
                                    break;
                                }

                        case VALOR_MINIMO: 
                                this.lblPrompt.setText("Qual o novo valor mínimo para impressão?");
                                // The fixed prefix 0, is a label, and the two-digit field starts
                                // at 00, so pressing the button without typing sends 00.
                                this.lblPromptInputPre.setText("0,");
                                this.novoValorMinimo.setVisible(true);
                                this.novoValorMinimo.setText("00");
                                ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardInterfacePrompt");
                                this.btnPrompt.setText("Definir novo valor mínimo para impressão!");
                                break;
                           
                        case SALVA_SETUP:
                             ((CardLayout) this.pnlMain.getLayout()).show(this.pnlMain, "cardOperacional");
                             ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardSetup");
                             // segue para a limpeza do default
                           
                        default: 
                                     // Repeats the reset from the top, so reaching default leaves
                                     // the same state as a call made outside the operational
                                     // state.
                                     this.lblPrompt.setText("");
                                this.lblPromptInputPre.setText("");
                                 this.newPass.setVisible(false);
                                 this.newPass.setText("");
                                 this.novoValorMinimo.setVisible(false);
                                 this.novoValorMinimo.setText("");
                                 this.lblPromptInputPos.setText("");
                                 this.newPassCheck.setVisible(false);
                                 this.newPassCheck.setText("");
                                 this.btnPrompt.setText("");
                                        ((CardLayout) this.pnlInterface.getLayout()).show(this.pnlInterface, "cardTutorial");
                                        this.acao = Acao.NENHUMA;
                                         break;
                    }
                }
    }

    /**
     * Shows text in the strip below the main area, red for warnings and blue otherwise. An empty
     * message clears the strip; the mouse-moved handlers rely on this.
     */
    public void message(String msg, boolean warning) {
        if (warning) {
            this.lblMessage.setForeground(Color.RED);
        }
        else {
            this.lblMessage.setForeground(Color.BLUE);
        }
        this.lblMessage.setText(msg);
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Switches the device off when the window's close button is used. The frame's EXIT_ON_CLOSE
     * then ends the program.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        this.etil.desliga();
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }
}
