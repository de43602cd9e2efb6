/*
 * Drives a breath-alcohol meter through a Sade300 object and keeps downloaded test records in a
 * local PostgreSQL table named descarga. Every PropertyChangeEvent from the device object goes to
 * etilPropertyChange, whose Estado value (INEXISTENTE, ESTABELECIDO or OPERACIONAL) picks the
 * visible cards of pnlMain and pnlInterface and the visible command buttons. Device changes take
 * two steps: a button calls setAcao to store the pending Acao and fill the prompt card, then
 * btnPrompt runs it. The handlers share the acao field, the card-name strings and the eight-column
 * order of descarga.
 */
package user;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.text.ParseException;
import java.util.Calendar;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import sade.Impressao;
import sade.SADEDescarga;
import sade.SADEDescargaException;
import sade.SADEDescargaNew;
import sade.SADEDescargaNew2;
import sade.SADEException;
import sade.SADEPasswordException;
import sade.SADEValorMinimoException;
import sade.Sade300;

import user.JImagePanel.JImagePanel;

/**
 * Implementing WindowListener lets the constructor register the frame on itself, so windowClosing
 * can call etil.desliga; the other six window callbacks do nothing.
 */
public class Gui extends JFrame implements WindowListener {

    private Object jProgressBar1() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    //Ações para interface operacional listar com uma ENUM
    private static enum Acao {

        /**
         * NENHUMA means no confirmation is pending. Each of the other four values has one matching
         * case in setAcao, which builds the prompt text and inputs, and one in
         * btnPromptActionPerformed, which sends the command to the device.
         */
        NENHUMA, APAGA, AJUSTA_HORA, TROCA_SENHA, VALOR_MINIMO
    };

    //variável para conter a ação atual, máximo uma ação por vez
    private Acao acao = Acao.NENHUMA;

    //construtor
    public Gui() {

        // initComponents creates etil and every component, so it must run before the rest of the
        // constructor. The next statement sends a synthetic Estado event (old and new value both
        // INEXISTENTE) through etilPropertyChange. That sets the starting screen, hides the device
        // commands and shows the frame, before the window listener is added and the frame is
        // centred on the screen.
        initComponents();

        //inicializa a aplicação com estado inexistente
        etilPropertyChange(new PropertyChangeEvent(etil, "Estado", Sade300.Conexao.INEXISTENTE, Sade300.Conexao.INEXISTENTE));

        //Define a classe como ouvinte da janela
        getFrames()[0].addWindowListener(this);

        //centraliza o frame
        getFrames()[0].setLocation((getToolkit().getScreenSize().width - getWidth()) / 2,
                (getToolkit().getScreenSize().height - getHeight()) / 2);

    }

    /**
     * JProgressBar1 keeps its default 0 to 100 range here, and the bar's model clamps values
     * outside it. For example, 150 shows as 100 and -5 shows as 0.
     */
    public void setvalor(int i) {
        jProgressBar1.setValue(i);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The device object is created before any component so the property listener below can be
        // attached to it during construction.
        etil = new Sade300();
        fileChooser = new JFileChooser();
        pnlBackground = new JImagePanel();
        pnlMain = new JPanel();
        pnlInexistente = new JPanel();
        jTextArea1 = new JTextArea();
        pnlOperacional = new JPanel();
        pnlBase = new JPanel();
        pnlDados = new JPanel();
        pnlRotulos = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        jLabel5 = new JLabel();
        pnlValores = new JPanel();
        etilModelo = new JLabel();
        etilNumeroSerie = new JLabel();
        etilSoftwareVersao = new JLabel();
        etilHardwareVersao = new JLabel();
        etilUnidade = new JLabel();
        etilDataProxCalibragem = new JLabel();
        jLabel7 = new JLabel();
        pnlInterface = new JPanel();
        pnlLogin = new JPanel();
        pnlLoginBox = new JPanel();
        lblSenha = new JLabel();
        pass = new JPasswordField();
        pnlLoginHeader = new JPanel();
        pnlLoginTexto = new JPanel();
        jLabel8 = new JLabel();
        pnlPrompt = new JPanel();
        pnlPromptMargem = new JPanel();
        pnlPromptDisplay = new JPanel();
        lblPrompt = new JLabel();
        jPanel1 = new JPanel();
        pnlPromptInput = new JPanel();
        lblPromptInputPre = new JLabel();
        newPass = new JPasswordField();
        novoValorMinimo = new JTextField();
        lblPromptInputPos = new JLabel();
        newPassCheck = new JPasswordField();
        pnlPromptButtom = new JPanel();
        btnPrompt = new JButton();
        pnlTutorial = new JPanel();
        jLabel10 = new JLabel();
        jLabel9 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        pnlDescarga = new JPanel();
        spnlDescarga = new JScrollPane();
        taDescarga = new JTextArea();
        btnSalvarDescarga = new JButton();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jLabel15 = new JLabel();
        jTextField1 = new JTextField();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jTextField3 = new JTextField();
        jFormattedTextField1 = new JFormattedTextField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        pnlSobre = new JPanel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        pnlError = new JPanel();
        lblMessage = new JLabel();
        jProgressBar1 = new JProgressBar();
        pnlComandos = new JPanel();
        btnConectar = new JButton();
        btnLogar = new JButton();
        btnDescarregar = new JButton();
        btnApagar = new JButton();
        btnAjustaHora = new JButton();
        btnSenha = new JButton();
        btnValorImpressao = new JButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem2 = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem3 = new JMenuItem();
        jMenu3 = new JMenu();
        jMenuItem4 = new JMenuItem();

        // Property changes from the device object reach the window only through this listener,
        // whatever the property name. etilPropertyChange filters by name and ignores names it does
        // not know.
        etil.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                etilPropertyChange(evt);
            }
        });

        GroupLayout etilLayout = new GroupLayout(etil);
        etil.setLayout(etilLayout);
        etilLayout.setHorizontalGroup(
                etilLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );
        etilLayout.setVerticalGroup(
                etilLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
        );

        // Both the text-report save and the CSV export use this one chooser. Each handler sets the
        // directory and file filter again before opening it, so the filter from whichever ran last
        // stays installed until the next call.
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        fileChooser.setDialogTitle("Salvar arquivo como...");
        fileChooser.setSelectedFile(new File("C:\\Program Files\\NetBeans 8.2\\.txt"));

        // EXIT_ON_CLOSE ends the JVM only after the WINDOW_CLOSING listeners have run. Because of
        // that order, windowClosing still calls etil.desliga before the process stops.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("SADE 300");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // The frame has a fixed 720 by 450 size and cannot be resized. Several panels below use
        // absolute bounds or fixed sizes that depend on this width.
        setMinimumSize(new Dimension(720, 450));
        setName("frmMain"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new CardLayout());

        pnlBackground.setBackground(new Color(255, 255, 255));
        // The image has to be on the classpath under /user. If getResource returns null, the
        // ImageIcon(URL) constructor throws while the form is being built.
        pnlBackground.setImage(new ImageIcon(getClass().getResource("/user/fundo1.jpg"))); // NOI18N
        pnlBackground.setMaximumSize(new Dimension(720, 450));
        pnlBackground.setMinimumSize(new Dimension(720, 450));
        pnlBackground.setPreferredSize(new Dimension(720, 450));
        pnlBackground.setLayout(new BorderLayout());

        pnlMain.setMaximumSize(new Dimension(32767, 320));
        pnlMain.setMinimumSize(new Dimension(0, 320));
        pnlMain.setOpaque(false);
        pnlMain.setPreferredSize(new Dimension(655, 320));
        // PnlMain has two cards, cardInexistente and cardOperacional. EtilPropertyChange and the
        // menu handlers switch between them by these exact names.
        pnlMain.setLayout(new CardLayout(10, 7));

        pnlInexistente.setOpaque(false);
        pnlInexistente.setLayout(new CardLayout());

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jTextArea1.setText("Instruções para uso:\n\n- Ligue o bafômetro e espere o autoteste.\n\n- Quando o display mostrar \"SOPRAR >>\" clique no botão Conectar");
        jTextArea1.setOpaque(false);
        pnlInexistente.add(jTextArea1, "card2");

        // CardLayout.show does nothing when given a name that was never added. Every string passed
        // to show in this class must match one of the names used in these add calls.
        pnlMain.add(pnlInexistente, "cardInexistente");

        pnlOperacional.setMaximumSize(new Dimension(655, 301));
        pnlOperacional.setMinimumSize(new Dimension(655, 301));
        pnlOperacional.setOpaque(false);

        // PnlBase is the left column with the device data and picture. The two menu screens hide
        // it to give room to their cards, and setAcao and the ESTABELECIDO state make it visible
        // again.
        pnlBase.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        pnlBase.setMaximumSize(new Dimension(200, 300));
        pnlBase.setMinimumSize(new Dimension(200, 300));
        pnlBase.setOpaque(false);
        pnlBase.setPreferredSize(new Dimension(200, 300));
        pnlBase.setLayout(new BorderLayout());

        pnlDados.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        pnlDados.setMaximumSize(new Dimension(300, 220));
        pnlDados.setMinimumSize(new Dimension(300, 220));
        pnlDados.setOpaque(false);
        pnlDados.setLayout(new BorderLayout());

        pnlRotulos.setOpaque(false);
        pnlRotulos.setLayout(new BoxLayout(pnlRotulos, BoxLayout.Y_AXIS));

        // Each caption here pairs by position with the value label at the same index in
        // pnlValores. Both columns use the same 10-pixel bottom border so their rows line up, so a
        // new row must be added to both columns in the same order.
        jLabel1.setText("Modelo:");
        jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlRotulos.add(jLabel1);

        jLabel2.setText("Número de série:");
        jLabel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlRotulos.add(jLabel2);

        jLabel3.setText("Versão de software:");
        jLabel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlRotulos.add(jLabel3);

        jLabel4.setText("Versão de hardware:");
        jLabel4.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlRotulos.add(jLabel4);

        jLabel6.setText("Unidade:");
        jLabel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlRotulos.add(jLabel6);

        jLabel5.setText("Data da próxima calibragem:");
        jLabel5.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlRotulos.add(jLabel5);

        pnlDados.add(pnlRotulos, BorderLayout.WEST);

        pnlValores.setOpaque(false);
        pnlValores.setLayout(new BoxLayout(pnlValores, BoxLayout.Y_AXIS));

        etilModelo.setHorizontalAlignment(SwingConstants.TRAILING);
        // The placeholder text stays until the device object fires the matching property.
        // EtilPropertyChange maps Modelo, Serial, SoftwareVersao, HardwareVersao, Unidade and
        // ProximaCalibragem onto these six labels.
        etilModelo.setText("jLabel7");
        etilModelo.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlValores.add(etilModelo);

        etilNumeroSerie.setHorizontalAlignment(SwingConstants.TRAILING);
        etilNumeroSerie.setText("jLabel8");
        etilNumeroSerie.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlValores.add(etilNumeroSerie);

        etilSoftwareVersao.setHorizontalAlignment(SwingConstants.TRAILING);
        etilSoftwareVersao.setText("jLabel9");
        etilSoftwareVersao.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlValores.add(etilSoftwareVersao);

        etilHardwareVersao.setHorizontalAlignment(SwingConstants.TRAILING);
        etilHardwareVersao.setText("jLabel10");
        etilHardwareVersao.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlValores.add(etilHardwareVersao);

        etilUnidade.setHorizontalAlignment(SwingConstants.TRAILING);
        etilUnidade.setText("jLabel12");
        etilUnidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlValores.add(etilUnidade);

        etilDataProxCalibragem.setHorizontalAlignment(SwingConstants.TRAILING);
        etilDataProxCalibragem.setText("jLabel11");
        etilDataProxCalibragem.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        pnlValores.add(etilDataProxCalibragem);

        pnlDados.add(pnlValores, BorderLayout.EAST);

        pnlBase.add(pnlDados, BorderLayout.NORTH);

        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/user/baf.png"))); // NOI18N
        pnlBase.add(jLabel7, BorderLayout.CENTER);

        pnlOperacional.add(pnlBase);

        pnlInterface.setMaximumSize(new Dimension(450, 300));
        pnlInterface.setMinimumSize(new Dimension(450, 350));
        pnlInterface.setOpaque(false);
        pnlInterface.setPreferredSize(new Dimension(480, 300));
        // PnlInterface holds six cards: cardLogin, cardInterfacePrompt, cardTutorial,
        // cardDescarga, cardVisualiza and cardSobre. The state handler, setAcao and the menu items
        // each show one of them by name.
        pnlInterface.setLayout(new CardLayout());

        pnlLogin.setMinimumSize(new Dimension(186, 50));
        pnlLogin.setOpaque(false);
        pnlLogin.setPreferredSize(new Dimension(186, 50));
        pnlLogin.setLayout(new BorderLayout());

        pnlLoginBox.setOpaque(false);

        lblSenha.setHorizontalAlignment(SwingConstants.CENTER);
        lblSenha.setText("Digite a senha (4 números):");
        pnlLoginBox.add(lblSenha);

        pass.setColumns(4);
        // Setting a new document drops any text the field held before. The same document class is
        // built with 4 for the two new-password fields and with 2 for the minimum value, matching
        // their column counts.
        pass.setDocument(new NumbersPlainDocument(4));
        pass.setMaximumSize(new Dimension(38, 20));
        pass.setMinimumSize(new Dimension(38, 20));
        // Pressing Enter in the password field runs the same login code as the Logar button,
        // through passKeyPressed.
        pass.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                passKeyPressed(evt);
            }
        });
        pnlLoginBox.add(pass);

        pnlLogin.add(pnlLoginBox, BorderLayout.SOUTH);

        pnlLoginHeader.setMaximumSize(new Dimension(32767, 150));
        pnlLoginHeader.setMinimumSize(new Dimension(0, 150));
        pnlLoginHeader.setOpaque(false);
        pnlLoginHeader.setPreferredSize(new Dimension(100, 150));

        GroupLayout pnlLoginHeaderLayout = new GroupLayout(pnlLoginHeader);
        pnlLoginHeader.setLayout(pnlLoginHeaderLayout);
        pnlLoginHeaderLayout.setHorizontalGroup(
                pnlLoginHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 480, Short.MAX_VALUE)
        );
        pnlLoginHeaderLayout.setVerticalGroup(
                pnlLoginHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 150, Short.MAX_VALUE)
        );

        pnlLogin.add(pnlLoginHeader, BorderLayout.NORTH);

        pnlLoginTexto.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        pnlLogin.add(pnlLoginTexto, BorderLayout.LINE_START);

        jLabel8.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel8.setText("<html><center>Para prosseguir é necessário a senha do produto.<br>Informe-a e clique no botão <i>Logar</i>.</center></html>");
        pnlLogin.add(jLabel8, BorderLayout.CENTER);

        pnlInterface.add(pnlLogin, "cardLogin");

        pnlPrompt.setOpaque(false);
        // The two-row grid gives the empty margin panel the top half and the prompt display the
        // bottom half. This keeps the question and its inputs in the lower part of the card.
        pnlPrompt.setLayout(new GridLayout(2, 1));

        pnlPromptMargem.setOpaque(false);

        GroupLayout pnlPromptMargemLayout = new GroupLayout(pnlPromptMargem);
        pnlPromptMargem.setLayout(pnlPromptMargemLayout);
        pnlPromptMargemLayout.setHorizontalGroup(
                pnlPromptMargemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 480, Short.MAX_VALUE)
        );
        pnlPromptMargemLayout.setVerticalGroup(
                pnlPromptMargemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 150, Short.MAX_VALUE)
        );

        pnlPrompt.add(pnlPromptMargem);

        pnlPromptDisplay.setOpaque(false);
        pnlPromptDisplay.setLayout(new BorderLayout());

        // SetAcao replaces this placeholder with the question for the pending action and clears it
        // for NENHUMA.
        lblPrompt.setHorizontalAlignment(SwingConstants.CENTER);
        lblPrompt.setText("jLabel8");
        pnlPromptDisplay.add(lblPrompt, BorderLayout.CENTER);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        pnlPromptInput.setOpaque(false);
        pnlPromptInput.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

        lblPromptInputPre.setText("lblPromptInputPre");
        pnlPromptInput.add(lblPromptInputPre);

        // The input row holds all four input widgets, and setAcao shows only the ones the current
        // action needs. TROCA_SENHA shows newPass and newPassCheck, VALOR_MINIMO shows
        // novoValorMinimo, and the other actions show none.
        newPass.setColumns(4);
        newPass.setDocument(new NumbersPlainDocument(4));
        newPass.setMaximumSize(new Dimension(38, 20));
        newPass.setMinimumSize(new Dimension(38, 20));
        pnlPromptInput.add(newPass);

        // The two digits follow a fixed "0," label, so typing 05 means 0,05. The confirmation
        // message in btnPromptActionPerformed builds its text the same way.
        novoValorMinimo.setColumns(2);
        novoValorMinimo.setDocument(new NumbersPlainDocument(2));
        pnlPromptInput.add(novoValorMinimo);

        lblPromptInputPos.setText("lblPromptInputPos");
        pnlPromptInput.add(lblPromptInputPos);

        newPassCheck.setColumns(4);
        newPassCheck.setDocument(new NumbersPlainDocument(4));
        newPassCheck.setMaximumSize(new Dimension(38, 20));
        newPassCheck.setMinimumSize(new Dimension(38, 20));
        pnlPromptInput.add(newPassCheck);

        jPanel1.add(pnlPromptInput);

        pnlPromptButtom.setOpaque(false);

        btnPrompt.setText("jButton1");
        btnPrompt.setOpaque(false);
        // This button runs whichever Acao setAcao stored last. Its text is set per action and is
        // empty for NENHUMA.
        btnPrompt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnPromptActionPerformed(evt);
            }
        });
        pnlPromptButtom.add(btnPrompt);

        jPanel1.add(pnlPromptButtom);

        pnlPromptDisplay.add(jPanel1, BorderLayout.SOUTH);

        pnlPrompt.add(pnlPromptDisplay);

        pnlInterface.add(pnlPrompt, "cardInterfacePrompt");

        pnlTutorial.setOpaque(false);
        // With a null layout, each label appears only through the setBounds call made after it is
        // added; a label without bounds has zero size. From top to bottom the rows are jLabel10,
        // jLabel11, jLabel12, jLabel13, jLabel9 and the download notice jLabel14. The hover
        // handlers show one row at a time.
        pnlTutorial.setLayout(null);

        jLabel10.setText("<html> <li><b>Descarregar dados</b>: Lê os dados do bafômetro para o computador.</li>  </html>");
        pnlTutorial.add(jLabel10);
        jLabel10.setBounds(0, 0, 470, 40);

        jLabel9.setText("<html> <ul>\t<li><b>Valor mínimo para impressão</b>: Altera o valor mínimo para que, em campo, o teste seja impresso.</li> </ul></html>");
        jLabel9.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabel9.setMaximumSize(new Dimension(Integer.MAX_VALUE, 300));
        jLabel9.setMinimumSize(new Dimension(115, 300));
        jLabel9.setPreferredSize(new Dimension(499, 300));
        pnlTutorial.add(jLabel9);
        jLabel9.setBounds(0, 190, 470, 50);

        jLabel11.setText("<html> <li><b>Apagar dados</b>: Apaga os dados do bafômetro, certifique-se de tê-los descarregados anteriormente.</li> </html>");
        pnlTutorial.add(jLabel11);
        jLabel11.setBounds(0, 50, 470, 50);

        jLabel12.setText("<html> <li><b>Ajustar data e hora</b>: Sincroniza o horário do bafômetro com o do computador.</li>  </html>");
        pnlTutorial.add(jLabel12);
        jLabel12.setBounds(0, 100, 470, 40);

        jLabel13.setText("<html> <li><b>Alterar senha</b>: Altera a senha do bafômetro.</li> </html>");
        pnlTutorial.add(jLabel13);
        jLabel13.setBounds(0, 140, 430, 40);

        // JLabel14 is shown by btnDescarregarMousePressed and hidden again once a download has
        // filled the report.
        jLabel14.setFont(new Font("Tahoma", 1, 11));
        jLabel14.setText("<html> <center> <b>  Descarregando  Memória... Por  favor,  aguarde...   </b> </center> </html>");
        pnlTutorial.add(jLabel14);
        jLabel14.setBounds(30, 240, 300, 50);

        pnlInterface.add(pnlTutorial, "cardTutorial");

        pnlDescarga.setLayout(new BorderLayout());

        // A monospaced font keeps the tab- and space-aligned columns of the download report lined
        // up in the text area.
        taDescarga.setColumns(20);
        taDescarga.setFont(new Font("Monospaced", 0, 12));
        taDescarga.setRows(5);
        taDescarga.setMinimumSize(new Dimension(15, 21));
        spnlDescarga.setViewportView(taDescarga);

        pnlDescarga.add(spnlDescarga, BorderLayout.CENTER);

        btnSalvarDescarga.setText("Salvar em arquivo de texto");
        btnSalvarDescarga.setOpaque(false);
        btnSalvarDescarga.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSalvarDescargaActionPerformed(evt);
            }
        });
        pnlDescarga.add(btnSalvarDescarga, BorderLayout.SOUTH);

        pnlInterface.add(pnlDescarga, "cardDescarga");

        jPanel2.setName("pnlVisualiza"); // NOI18N
        jPanel2.setOpaque(false);
        jPanel2.setPreferredSize(new Dimension(530, 330));

        // The eight columns follow the column order of the descarga INSERT: modelo, nserie, data,
        // hora, nteste, valor, modo, proxcalib. Both database readers copy SELECT * results by
        // position 1 to 8 into them. The four starting rows are all null, which
        // jButton2ActionPerformed treats as no test selected.
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null}
                },
                new String[]{
                    "Modelo", "NS", "Data", "Hora", "Nº teste", "Valor", "Modo", "Calibração"
                }
        ) {
            // The model makes every cell read-only. The array is indexed by column, so adding a
            // column means adding an entry here as well.
            boolean[] canEdit = new boolean[]{
                false, false, false, false, false, false, false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jLabel15.setText("Entre com o NS:");

        jLabel16.setText("Digite a data do teste:");

        jLabel17.setText("Digite o número do teste:");

        jTextField3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextField3ActionPerformed(evt);
            }
        });

        // The mask accepts two digits, slash, two digits, slash, two digits. The search sends the
        // field's text to the data column exactly as shown, slashes included.
        jFormattedTextField1.setColumns(8);
        try {
            jFormattedTextField1.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/##")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // Buscar filters the table, Imprimir prints the selected row as a ticket, and Exportar
        // writes every table row as semicolon-separated text.
        jButton1.setText("Buscar");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Imprimir");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setText("Exportar");
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jLabel15, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jTextField1))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel16)
                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel17)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jButton3)
                .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(38, Short.MAX_VALUE))
                .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jButton1)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButton2)
                .addGap(18, 18, 18))
                .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel15)
                .addComponent(jLabel16)
                .addComponent(jLabel17))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jFormattedTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jButton3)))
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE))
        );

        pnlInterface.add(jPanel2, "cardVisualiza");

        pnlSobre.setOpaque(false);

        jLabel18.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel18.setText("Windows XP");

        jLabel19.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel19.setText("Windows 7");

        jLabel20.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel20.setText("Windows Vista");

        jLabel21.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel21.setText("Windows 8, 8.1");

        jLabel22.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel22.setText("Windows 10");

        jLabel23.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel23.setText("Versão 2.0.1");

        // The about card is static text laid out with GroupLayout. Nothing changes it at run time.
        GroupLayout pnlSobreLayout = new GroupLayout(pnlSobre);
        pnlSobre.setLayout(pnlSobreLayout);
        pnlSobreLayout.setHorizontalGroup(
                pnlSobreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlSobreLayout.createSequentialGroup()
                .addGroup(pnlSobreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlSobreLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSobreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel19)
                .addComponent(jLabel20)
                .addComponent(jLabel21)
                .addComponent(jLabel22)))
                .addGroup(pnlSobreLayout.createSequentialGroup()
                .addGap(157, 157, 157)
                .addComponent(jLabel23)))
                .addContainerGap(246, Short.MAX_VALUE))
        );
        pnlSobreLayout.setVerticalGroup(
                pnlSobreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlSobreLayout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(jLabel18)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel19)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel20)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel21)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel22)
                .addGap(31, 31, 31)
                .addComponent(jLabel23)
                .addContainerGap(116, Short.MAX_VALUE))
        );

        pnlInterface.add(pnlSobre, "cardSobre");

        pnlOperacional.add(pnlInterface);

        pnlMain.add(pnlOperacional, "cardOperacional");

        pnlBackground.add(pnlMain, BorderLayout.NORTH);

        pnlError.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
        pnlError.setMinimumSize(new Dimension(95, 28));
        pnlError.setOpaque(false);
        pnlError.setPreferredSize(new Dimension(95, 28));
        pnlError.setLayout(null);

        // Message() sets the text and colour of this label. Bold red marks warnings and blue marks
        // confirmations, and an empty string clears the bar.
        lblMessage.setFont(new Font("Tahoma", 1, 11));
        lblMessage.setForeground(new Color(255, 0, 0));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        pnlError.add(lblMessage);
        lblMessage.setBounds(0, 0, 720, 30);

        jProgressBar1.setForeground(new Color(102, 102, 255));
        jProgressBar1.setStringPainted(true);
        pnlError.add(jProgressBar1);
        // The bar sits below the message label in the same null-layout panel. Download, save and
        // command handlers show it, set it or hide it.
        jProgressBar1.setBounds(60, 40, 590, 30);

        pnlBackground.add(pnlError, BorderLayout.CENTER);

        pnlComandos.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        pnlComandos.setMinimumSize(new Dimension(669, 20));
        pnlComandos.setOpaque(false);
        pnlComandos.setPreferredSize(new Dimension(753, 60));

        // The starting text is replaced when the constructor's synthetic INEXISTENTE event sets it
        // to Conectar. From then on the label follows the connection state.
        btnConectar.setText("Desconectar");
        btnConectar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnConectar.setMaximumSize(new Dimension(300, 50));
        btnConectar.setMinimumSize(new Dimension(30, 50));
        btnConectar.setOpaque(false);
        btnConectar.setPreferredSize(new Dimension(100, 50));
        btnConectar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnConectar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnConectarActionPerformed(evt);
            }
        });
        pnlComandos.add(btnConectar);

        btnLogar.setText("Logar");
        btnLogar.setMaximumSize(new Dimension(300, 30));
        btnLogar.setMinimumSize(new Dimension(30, 30));
        btnLogar.setOpaque(false);
        btnLogar.setPreferredSize(new Dimension(80, 50));
        btnLogar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLogarActionPerformed(evt);
            }
        });
        pnlComandos.add(btnLogar);

        btnDescarregar.setText("<html><center>Descarregar<br>dados</center></html>");
        btnDescarregar.setMaximumSize(new Dimension(300, 30));
        btnDescarregar.setMinimumSize(new Dimension(30, 30));
        btnDescarregar.setOpaque(false);
        btnDescarregar.setPreferredSize(new Dimension(100, 50));
        // Descarregar has three listeners. Mouse movement shows its tutorial line, mouse press
        // shows the download notice and progress, and the action event, which comes after the
        // release, runs the download.
        btnDescarregar.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                btnDescarregarMouseMoved(evt);
            }
        });
        btnDescarregar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                btnDescarregarMousePressed(evt);
            }
        });
        btnDescarregar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnDescarregarActionPerformed(evt);
            }
        });
        pnlComandos.add(btnDescarregar);

        btnApagar.setText("<html><center>Apagar<br>dados</center></html>");
        btnApagar.setMaximumSize(new Dimension(300, 30));
        btnApagar.setMinimumSize(new Dimension(30, 30));
        btnApagar.setOpaque(false);
        btnApagar.setPreferredSize(new Dimension(80, 50));
        // The press handler is empty. The hover listener shows the tutorial line, and the action
        // listener only prepares the confirmation prompt.
        btnApagar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                btnApagarMousePressed(evt);
            }
        });
        btnApagar.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                btnApagarMouseMoved(evt);
            }
        });
        btnApagar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnApagarActionPerformed(evt);
            }
        });
        pnlComandos.add(btnApagar);

        btnAjustaHora.setText("<html><center>Ajustar<br>data e hora</center></html>");
        btnAjustaHora.setMaximumSize(new Dimension(300, 30));
        btnAjustaHora.setMinimumSize(new Dimension(30, 30));
        btnAjustaHora.setOpaque(false);
        btnAjustaHora.setPreferredSize(new Dimension(100, 50));
        btnAjustaHora.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                btnAjustaHoraMouseMoved(evt);
            }
        });
        btnAjustaHora.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAjustaHoraActionPerformed(evt);
            }
        });
        pnlComandos.add(btnAjustaHora);

        btnSenha.setText("<html><center>Alterar<br>senha</center></html>");
        btnSenha.setMaximumSize(new Dimension(300, 30));
        btnSenha.setMinimumSize(new Dimension(30, 30));
        btnSenha.setOpaque(false);
        btnSenha.setPreferredSize(new Dimension(80, 50));
        btnSenha.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                btnSenhaMouseMoved(evt);
            }
        });
        btnSenha.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSenhaActionPerformed(evt);
            }
        });
        pnlComandos.add(btnSenha);

        btnValorImpressao.setText("<html><center>Valor mínimo para impressão</center><html>");
        btnValorImpressao.setMaximumSize(new Dimension(300, 30));
        btnValorImpressao.setMinimumSize(new Dimension(30, 30));
        btnValorImpressao.setOpaque(false);
        btnValorImpressao.setPreferredSize(new Dimension(110, 50));
        btnValorImpressao.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                btnValorImpressaoMouseMoved(evt);
            }
        });
        btnValorImpressao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnValorImpressaoActionPerformed(evt);
            }
        });
        pnlComandos.add(btnValorImpressao);

        pnlBackground.add(pnlComandos, BorderLayout.SOUTH);

        getContentPane().add(pnlBackground, "card2");

        jMenu1.setText("Arquivo");
        jMenu1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenu1ActionPerformed(evt);
            }
        });

        // Imprimir teste loads every stored record into the table card. Printing itself happens
        // from that card's Imprimir button.
        jMenuItem1.setText("Imprimir teste");
        jMenuItem1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem1);

        jMenuItem2.setText("Sair");
        jMenuItem2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem2);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Comunicação");

        // Iniciar repeats the Conectar button's logic, so it also disconnects when a link already
        // exists.
        jMenuItem3.setText("Iniciar");
        jMenuItem3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jMenu2.add(jMenuItem3);

        jMenuBar1.add(jMenu2);

        jMenu3.setText("Ajuda");

        jMenuItem4.setText("Sobre");
        // Only the action listener does anything: it shows the about card. The mouse-click handler
        // is empty.
        jMenuItem4.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jMenuItem4MouseClicked(evt);
            }
        });
        jMenuItem4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        jMenu3.add(jMenuItem4);

        jMenuBar1.add(jMenu3);

        setJMenuBar(jMenuBar1);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Botão que executa a ação de conectar/desconectar com o bafômetro,
     * dependendo do estado de conexão atual
     *
     * @param evt evento que gera o clique do usuário
     */
    private void btnConectarActionPerformed(ActionEvent evt) {

        //limpa a mensagem atual na barra de erro
        message("", false);

        //dependendo do estado de conexão
        switch (etil.getEstado()) {
            // Only INEXISTENTE tries to find the device; ESTABELECIDO and OPERACIONAL both fall to
            // default and close the link. Nothing here changes cards. The screen changes only when
            // the device object sends an Estado event to etilPropertyChange. A false result from
            // localizaEtilometro just leaves the red hint under the instructions.
            case INEXISTENTE:
                if (!etil.localizaEtilometro()) {
                    //caso não consiga se comunicar com nenhuma porta
                    message("Bafômetro não localizado, verifique os cabos e siga o procedimento descrito acima.", true);
                }
                break;
            default: // em caso de qualquer outro status de conexão
                // Any non-INEXISTENTE state, including a logged-in OPERACIONAL session, is closed
                // by this call.
                etil.desliga();
                break;
        }
    }

    //botão para realizar o login
    private void btnLogarActionPerformed(ActionEvent evt) {

        message("", false); //limpa a área de mensagem
        // Login is tried only in ESTABELECIDO. In any other state the call just clears the message
        // bar. PassKeyPressed calls this method with a null event, so the body must not read evt.
        if (etil.getEstado() == Sade300.Conexao.ESTABELECIDO) { //status de conexão correto?
            try {
                // The char array from the password field becomes a String for login. A false
                // result gives the wrong-password message, while an exception gives the exception
                // text.
                if (!etil.login(String.valueOf(pass.getPassword()))) { //erro no login?
                    message("Senha incorreta, recomece o processo.", true);
                }
            } catch (SADEException ex) {
                // Both branches show getMessage in red, so a password error and any other device
                // error differ only in their text.
                if (ex instanceof SADEPasswordException) {
                    message(((SADEPasswordException) ex).getMessage(), true);
                } else {
                    message(ex.getMessage(), true);
                }
            }
        }
    }

    /**
     * Método ouvinte de mudanças de estados na classe Sade300
     *
     * @param evt Evento que acionou a mudança.
     */
    private void etilPropertyChange(PropertyChangeEvent evt) {

        // The Estado value is cast to Sade300.Conexao and switched on. A null or non-Conexao value
        // would throw here. Any other property name not listed below is ignored.
        if (evt.getPropertyName().equals("Estado")) { //evento de mudança de estado
            switch ((Sade300.Conexao) evt.getNewValue()) {
                // This is the full reset. It shows the instruction card, hides every command
                // except Conectar, clears the password and hides the progress bar and all tutorial
                // labels. It also runs once during construction, from the synthetic event.
                case INEXISTENTE:
                    ((CardLayout) pnlMain.getLayout()).show(pnlMain, "cardInexistente"); // exibe mensagem na interface

                    btnConectar.requestFocus();
                    pass.setFocusable(true);
                    btnConectar.setText("Conectar"); //altera propriedades do botão
                    btnLogar.setVisible(false);
                    btnDescarregar.setVisible(false);
                    btnApagar.setVisible(false);
                    btnAjustaHora.setVisible(false);
                    btnSenha.setVisible(false);
                    btnValorImpressao.setVisible(false);
                    pass.setText(""); //limpa campo de senha
                    jProgressBar1.setVisible(false);
                    jLabel9.setVisible(false);
                    jLabel10.setVisible(false);
                    jLabel11.setVisible(false);
                    jLabel12.setVisible(false);
                    jLabel13.setVisible(false);
                    jLabel14.setVisible(false);

                    // The icon comes from a fixed file path, not from the classpath. A file that
                    // cannot be read leaves the frame with its default icon.
                    ImageIcon icone = new ImageIcon("C:\\Softwares\\Cópia de SADE Java Transportadora\\SADE_Java\\src\\icone.png");
                    this.setIconImage(icone.getImage());

                    // The frame becomes visible here, during construction, and main calls
                    // setVisible(true) again afterwards.
                    this.setVisible(true);

                    break;

                // After a successful connection the login card is shown and the password field
                // gets focus. Logar is the only command button besides Desconectar.
                case ESTABELECIDO:
                    ((CardLayout) pnlMain.getLayout()).show(pnlMain, "cardOperacional");
                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardLogin"); // exibe janela de login
                    pass.requestFocus();
                    btnConectar.setText("Desconectar");
                    btnLogar.setVisible(true); //altera o botão de log
                    btnDescarregar.setVisible(false); //não muda de tela se não estiver logado
                    btnApagar.setVisible(false);
                    btnAjustaHora.setVisible(false);
                    btnSenha.setVisible(false);
                    btnValorImpressao.setVisible(false);
                    pnlLogin.setVisible(true); //torna visível a caixa para login do bafômetro
                    // The two menu screens hide pnlBase, so it is shown again here.
                    pnlBase.setVisible(true);

                    break;

                case OPERACIONAL:
                    ((CardLayout) pnlMain.getLayout()).show(pnlMain, "cardOperacional");
                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardTutorial"); //exibe o tutorial de instruções do bafômetro logado
                    // SetAcao(NENHUMA) gives the same result whether or not getEstado already
                    // reports OPERACIONAL. Both paths leave acao as NENHUMA, clear the prompt
                    // fields and show the tutorial card.
                    setAcao(Acao.NENHUMA);
                    btnConectar.setText("Desconectar");
                    btnLogar.setVisible(false);
                    btnDescarregar.setVisible(true);
                    btnApagar.setVisible(true);
                    btnAjustaHora.setVisible(true);
                    btnSenha.setVisible(true);
                    btnValorImpressao.setVisible(true);
                    pnlLogin.setVisible(false);

                    break;
            }
        } else if (evt.getPropertyName().equals("Modelo")) { // caso seja evento de mudança de modelo
            // The identity values arrive as Strings and are cast, so a value of another type would
            // throw ClassCastException.
            etilModelo.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("Serial")) { //evento de mudança de serial
            etilNumeroSerie.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("SoftwareVersao")) { //evento de mudança de versão do sistema
            etilSoftwareVersao.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("HardwareVersao")) { //evento de mudança de versão do hardware
            etilHardwareVersao.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("ProximaCalibragem")) {
            etilDataProxCalibragem.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("Unidade")) {
            etilUnidade.setText((String) evt.getNewValue());
        } else if (evt.getPropertyName().equals("TimeOUT")) {
            // A timeout only shows a red message. The state and the visible cards stay as they
            // were.
            message("Tempo excedido! Recomeçe o processo.", true);
        }
    }

    //Botão para descarregar dados na memória
    private void btnDescarregarActionPerformed(ActionEvent evt) {

        // The first character of the software version picks the download format. A version
        // starting with 5 goes to descargaDeDadosNovo, with operator and examinee columns. One
        // starting with 6 goes to descargaDeDadosNovo2. Any other goes to descargaDeDados, which
        // writes nothing to the database. The version must have at least one character, or
        // substring throws.
        if (etil.getSoftwareVersao().substring(0, 1).equals("5")) {
            int peganum = 0, conta = 0, mes = 0, minuto = 0, hora = 0, segundo = 0;

            String zeramin = "", zerahora = "", zerasec = "";

            // The state is checked after the version, so outside OPERACIONAL the click does
            // nothing, not even a message.
            if (etil.getEstado() == Sade300.Conexao.OPERACIONAL) { //estado de conexão correto?

                try {
                    // If the fetch throws SADEException, control jumps to the catch before
                    // anything has been written to taDescarga.
                    SADEDescargaNew tmpN = etil.descargaDeDadosNovo(); //conecta com o bafômetro

                    Calendar calendar = Calendar.getInstance(); //pega data e hora do sistema

                    // Calendar months start at 0, hence the +1. Hour and minute get a leading zero
                    // below ten (9 and 7 print as 09:07), while day and month are printed without
                    // padding.
                    mes = calendar.get(Calendar.MONTH) + 1;
                    minuto = calendar.get(Calendar.MINUTE);
                    hora = calendar.get(Calendar.HOUR_OF_DAY);
                    segundo = calendar.get(Calendar.SECOND);

                    if (minuto < 10) {
                        zeramin = "0";
                    }
                    if (hora < 10) {
                        zerahora = "0";
                    }
                    if (segundo < 10) {
                        zerasec = "0";
                    }

                    String eol = System.getProperty("line.separator");  //quebra de linha de acordo com o sistema operacional

                    // SetText replaces any earlier report, and the appends that follow build the
                    // new one top to bottom.
                    taDescarga.setText(eol);
                    taDescarga.append("\t    ELEC IND. COM. DE EQUIPAMENTOS DE MEDIÇÃO LTDA" + eol + eol + eol); // "\t" tecla tab ou intervalo
                    taDescarga.append("  \u00a0\u00a0\u00a0\u00a0    ");
                    taDescarga.append(calendar.get(Calendar.DAY_OF_MONTH) + "/" + mes + "/" + calendar.get(Calendar.YEAR));
                    taDescarga.append("                 ");
                    taDescarga.append(zerahora + calendar.get(Calendar.HOUR_OF_DAY) + ":" + zeramin + calendar.get(Calendar.MINUTE) + eol + eol);
                    taDescarga.append("        RESULTADO DOS TESTES DE ALCOOLEMIA POR ETILÔMETRO" + eol + eol);
                    taDescarga.append("Equip. Mod.: " + etil.getModelo() + "     Num Serie: " + etil.getSerial() + "    Unid. Medida: " + etil.getUnidade() + eol);
                    taDescarga.append("Software: " + etil.getSoftwareVersao() + "           Hardware:  " + etil.getHardwareVersao() + "     Prox. Calib.: " + etil.getProximaCalibragem() + eol);
                    taDescarga.append("Aprov.  INMETRO: 158/03" + eol + eol);
                    taDescarga.append("-------------------------------------------------------------------------------------------------------------" + eol);
                    // The heading's tab stops match the row format below. The monospaced font of
                    // taDescarga keeps the columns aligned.
                    taDescarga.append("\tN.TESTE\tVALOR\tHORA\t DATA\t       PROX.CALIB.\tMODO\tID OPERADOR\t         ID EXAMINADO" + eol);
                    taDescarga.append("-------------------------------------------------------------------------------------------------------------" + eol);

                    taDescarga.append("");

                    for (int i = 0; i < tmpN.size(); i++) {

                        // One line per record, in the order the device returned them. In this
                        // branch the test number comes from the record itself, and the operator
                        // and examinee ids are printed right after their type prefixes.
                        taDescarga.append("\t" + (tmpN.getData(i).getNumero_teste()) + "\t" + tmpN.getData(i).getValorN() + "\t" + tmpN.getData(i).getHoraN() + "\t" + tmpN.getData(i).getDataN() + "\t" + tmpN.getData(i).getProx_calib() + "\t" + tmpN.getData(i).getTexto_manual() + "\t" + tmpN.getData(i).getTipo_id_op() + tmpN.getData(i).getId_op() + "\t" + tmpN.getData(i).getTipo_id_ex() + tmpN.getData(i).getId_ex() + eol);

                    }

                    int nteste = tmpN.getNumeroTeste();

                    // Every record is inserted with its own connection. A failure on one record is
                    // printed and shown in red, and the loop goes on, so the table can end up holding
                    // only part of a download.
                    for (int j = 0; j < tmpN.size(); j++) {
                        try {

                            // Each record opens a new connection to the sade database on localhost
                            // port 5432. The user and password come from the SADE_DB_USUARIO and
                            // SADE_DB_SENHA environment variables, with built-in defaults when
                            // those are unset.
                            String url = "jdbc:postgresql://localhost:5432/sade";
                            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");

                            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "<db-password>");

                            // Class.forName loads the PostgreSQL driver class so DriverManager can
                            // find it for the jdbc:postgresql URL.
                            Class.forName("org.postgresql.Driver");

                            Connection con = DriverManager.getConnection(url, usuario, senha);

                            System.out.println("Conexão realizada com sucesso.");

                            //Executar um comando no banco SQL
                            PreparedStatement stm = con.prepareStatement("INSERT INTO descarga (modelo,nserie,data,hora,nteste,valor,modo,proxcalib) VALUES (?,?,?,?,?,?,?,?)");
                            // Every value is sent as text with Types.OTHER, so the server works
                            // out each column's type. String.valueOf turns a null field into the
                            // four-letter text null. The modo column gets getImprimir, not the
                            // manual text printed in the report.
                            stm.setObject(1, String.valueOf(etil.getModelo()), Types.OTHER);
                            stm.setObject(2, String.valueOf(etil.getSerial()), Types.OTHER);
                            stm.setObject(3, String.valueOf(tmpN.getData(j).getDataN()), Types.OTHER);
                            stm.setObject(4, String.valueOf(tmpN.getData(j).getHoraN()), Types.OTHER);
                            stm.setObject(5, String.valueOf(tmpN.getData(j).getNumero_teste()), Types.OTHER);
                            stm.setObject(6, String.valueOf(tmpN.getData(j).getValorN()), Types.OTHER);
                            stm.setObject(7, String.valueOf(tmpN.getData(j).getImprimir()), Types.OTHER);
                            stm.setObject(8, String.valueOf(tmpN.getData(j).getProx_calib()), Types.OTHER);

                            stm.executeUpdate();

                            //fechar a conexão com o bando SQL e liberar memória
                            con.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The message stays red after the loop, so one failed insert is still
                            // visible after later ones succeed.
                            message("Não foi possível gravar os testes no banco de dados.", true);
                        }

                        nteste = nteste - 1;

                    }

                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardDescarga"); //exibe caixa de texto com os dados
                    taDescarga.append("-----------------------------------------------------------------" + eol);
                    taDescarga.append(eol);
                    taDescarga.append("-------------------------Estatisticas----------------------------" + eol);
                    // The statistics use the N-suffixed getters of the device object; the legacy
                    // branch uses the getters without the suffix.
                    taDescarga.append("Número total de testes: " + etil.getTestesN() + eol + eol);
                    taDescarga.append("Testes passivos: " + etil.getTeste_passivoN() + "(" + etil.getPorcent_passivoN() + "%)" + eol);
                    taDescarga.append("Teste passivo negativo: " + etil.getTeste_passivo_negativoN() + "(" + etil.getPorcent_pass_negN() + "%)" + eol);
                    taDescarga.append("Testes passivos positivos: " + etil.getTeste_passivo_positivoN() + "(" + etil.getPorcent_pass_posN() + "%)" + eol + eol);
                    taDescarga.append("Testes feitos: " + etil.getTeste_feitoN() + "(" + etil.getPorcent_testefeitoN() + "%)" + eol);
                    taDescarga.append("Testes com valor zero: " + etil.getTeste_zeroN() + "(" + etil.getPorcent_testezeroN() + "%)" + eol);
                    taDescarga.append("Testes com valor até 0,13: " + etil.getTeste_zero10N() + "(" + etil.getPorcent_teste10N() + "%)" + eol);
                    taDescarga.append("Testes entre 0,14 e 0,33: " + etil.getTeste_zero30N() + "(" + etil.getPorcent_teste30N() + "%)" + eol);
                    taDescarga.append("Testes maiores que 0,33: " + etil.getTeste_maiorN() + "(" + etil.getPorcent_testemaiorN() + "%)" + eol + eol);
                    taDescarga.append("Testes que foram recusados: " + etil.getTeste_recusaN() + "(" + etil.getPorcent_recusaN() + "%)");

                    peganum = tmpN.getNumeroTeste();

                    // At or above 2046, integer division scales the count: 2046 gives 100, and
                    // 2100 gives 210000 / 2046 = 102, which the bar's model clamps to 100.
                    if (peganum >= 2046) {
                        conta = ((peganum * 100) / 2046);
                        jProgressBar1.setValue(conta);

                        // This hides the download notice that btnDescarregarMousePressed showed.
                        jLabel14.setVisible(false);
                        hora = 0;
                        mes = 0;
                        minuto = 0;
                        segundo = 0;
                        zerahora = "";
                        zeramin = "";
                        zerasec = "";

                    } else {
                        // Below the limit this gives 100, also for a count of zero.
                        conta = peganum > 0 ? ((peganum * 100) / peganum) : 100;
                        jProgressBar1.setValue(conta);

                        jLabel14.setVisible(false);
                        hora = 0;
                        mes = 0;
                        minuto = 0;
                        segundo = 0;
                        zerahora = "";
                        zeramin = "";
                        zerasec = "";

                    }

                    spnlDescarga.setAlignmentY(TOP_ALIGNMENT); //alinha os dados impressos conforme a página e impressão padrão

                } catch (SADEException ex) {

                    // Both branches show the exception text in red. The card is not switched, so
                    // cardDescarga appears only after a successful fetch.
                    if (ex instanceof SADEDescargaException) {
                        message(((SADEDescargaException) ex).getMessage(), true);
                    } else {
                        message(ex.getMessage(), true);
                    }

                }

            }
        } else if (etil.getSoftwareVersao().substring(0, 1).equals("6")) {

            int peganum = 0, conta = 0, mes = 0, minuto = 0, hora = 0, segundo = 0;

            String zeramin = "", zerahora = "", zerasec = "";

            if (etil.getEstado() == Sade300.Conexao.OPERACIONAL) { //estado de conexão correto?

                try {
                    // This branch mirrors the version 5 one, with three differences. It uses
                    // descargaDeDadosNovo2 and the N2 getters, it has no operator or examinee
                    // columns, and it uses 4096 as the progress limit.
                    SADEDescargaNew2 tmpN2 = etil.descargaDeDadosNovo2(); //conecta com o bafômetro

                    Calendar calendar = Calendar.getInstance(); //pega data e hora do sistema

                    mes = calendar.get(Calendar.MONTH) + 1;
                    minuto = calendar.get(Calendar.MINUTE);
                    hora = calendar.get(Calendar.HOUR_OF_DAY);
                    segundo = calendar.get(Calendar.SECOND);

                    if (minuto < 10) {
                        zeramin = "0";
                    }
                    if (hora < 10) {
                        zerahora = "0";
                    }
                    if (segundo < 10) {
                        zerasec = "0";
                    }

                    String eol = System.getProperty("line.separator");  //quebra de linha de acordo com o sistema operacional

                    taDescarga.setText(eol);
                    taDescarga.append("\t    ELEC IND. COM. DE EQUIPAMENTOS DE MEDIÇÃO LTDA" + eol + eol + eol); // "\t" tecla tab ou intervalo
                    taDescarga.append("  \u00a0\u00a0\u00a0\u00a0    ");
                    taDescarga.append(calendar.get(Calendar.DAY_OF_MONTH) + "/" + mes + "/" + calendar.get(Calendar.YEAR));
                    taDescarga.append("                 ");
                    taDescarga.append(zerahora + calendar.get(Calendar.HOUR_OF_DAY) + ":" + zeramin + calendar.get(Calendar.MINUTE) + eol + eol);
                    taDescarga.append("        RESULTADO DOS TESTES DE ALCOOLEMIA POR ETILÔMETRO" + eol + eol);
                    taDescarga.append("Equip. Mod.: " + etil.getModelo() + "     Num Serie: " + etil.getSerial() + "    Unid. Medida: " + etil.getUnidade() + eol);
                    taDescarga.append("Software: " + etil.getSoftwareVersao() + "           Hardware:  " + etil.getHardwareVersao() + "     Prox. Calib.: " + etil.getProximaCalibragem() + eol);
                    taDescarga.append("Aprov.  INMETRO: 158/03" + eol + eol);
                    taDescarga.append("-------------------------------------------------------------------------------------------------------------" + eol);
                    taDescarga.append("\tN.TESTE\tVALOR\tHORA\t DATA\t       PROX.CALIB.\tMODO" + eol);
                    taDescarga.append("-------------------------------------------------------------------------------------------------------------" + eol);

                    taDescarga.append("");

                    for (int i = 0; i < tmpN2.size(); i++) {

                        // Here the test number is computed rather than read: with getNumeroTeste()
                        // of 120, row i = 0 prints 120 and row i = 1 prints 119.
                        taDescarga.append("\t" + ((tmpN2.getNumeroTeste()) - i) + "\t" + tmpN2.getData(i).getValorN2() + "\t" + tmpN2.getData(i).getHoraN2() + "\t" + tmpN2.getData(i).getDataN2() + "\t" + tmpN2.getData(i).getProx_calib() + "\t" + tmpN2.getData(i).getTexto_manual() + eol);

                    }

                    int nteste = tmpN2.getNumeroTeste();

                    // Same storage rules as the version 5 branch: one connection per record, and a
                    // failed record is printed, shown in red and skipped.
                    for (int j = 0; j < tmpN2.size(); j++) {
                        try {

                            String url = "jdbc:postgresql://localhost:5432/sade";
                            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");

                            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "<db-password>");

                            Class.forName("org.postgresql.Driver");

                            Connection con = DriverManager.getConnection(url, usuario, senha);

                            System.out.println("Conexão realizada com sucesso.");

                            //Executar um comando no banco SQL
                            PreparedStatement stm = con.prepareStatement("INSERT INTO descarga (modelo,nserie,data,hora,nteste,valor,modo,proxcalib) VALUES (?,?,?,?,?,?,?,?)");
                            stm.setObject(1, String.valueOf(etil.getModelo()), Types.OTHER);
                            stm.setObject(2, String.valueOf(etil.getSerial()), Types.OTHER);
                            // Date, time and value come from the N2 getters. The test number and
                            // modo are stored from the record even though the report computes its
                            // own numbering.
                            stm.setObject(3, String.valueOf(tmpN2.getData(j).getDataN2()), Types.OTHER);
                            stm.setObject(4, String.valueOf(tmpN2.getData(j).getHoraN2()), Types.OTHER);
                            stm.setObject(5, String.valueOf(tmpN2.getData(j).getNumero_teste()), Types.OTHER);
                            stm.setObject(6, String.valueOf(tmpN2.getData(j).getValorN2()), Types.OTHER);
                            stm.setObject(7, String.valueOf(tmpN2.getData(j).getImprimir()), Types.OTHER);
                            stm.setObject(8, String.valueOf(tmpN2.getData(j).getProx_calib()), Types.OTHER);

                            stm.executeUpdate();

                            //fechar a conexão com o bando SQL e liberar memória
                            con.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                            message("Não foi possível gravar os testes no banco de dados.", true);
                        }

                        nteste = nteste - 1;

                    }

                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardDescarga"); //exibe caixa de texto com os dados
                    taDescarga.append("-----------------------------------------------------------------" + eol);
                    taDescarga.append(eol);
                    taDescarga.append("-------------------------Estatisticas----------------------------" + eol);
                    taDescarga.append("Número total de testes: " + etil.getTestesN() + eol + eol);
                    taDescarga.append("Testes passivos: " + etil.getTeste_passivoN() + "(" + etil.getPorcent_passivoN() + "%)" + eol);
                    taDescarga.append("Teste passivo negativo: " + etil.getTeste_passivo_negativoN() + "(" + etil.getPorcent_pass_negN() + "%)" + eol);
                    taDescarga.append("Testes passivos positivos: " + etil.getTeste_passivo_positivoN() + "(" + etil.getPorcent_pass_posN() + "%)" + eol + eol);
                    taDescarga.append("Testes feitos: " + etil.getTeste_feitoN() + "(" + etil.getPorcent_testefeitoN() + "%)" + eol);
                    taDescarga.append("Testes com valor zero: " + etil.getTeste_zeroN() + "(" + etil.getPorcent_testezeroN() + "%)" + eol);
                    taDescarga.append("Testes com valor até 0,13: " + etil.getTeste_zero10N() + "(" + etil.getPorcent_teste10N() + "%)" + eol);
                    taDescarga.append("Testes entre 0,14 e 0,33: " + etil.getTeste_zero30N() + "(" + etil.getPorcent_teste30N() + "%)" + eol);
                    taDescarga.append("Testes maiores que 0,33: " + etil.getTeste_maiorN() + "(" + etil.getPorcent_testemaiorN() + "%)" + eol + eol);
                    taDescarga.append("Testes que foram recusados: " + etil.getTeste_recusaN() + "(" + etil.getPorcent_recusaN() + "%)");

                    peganum = tmpN2.getNumeroTeste();

                    // With 4096 as the limit, a count of 4096 gives 100. A count of 2048 takes the
                    // else branch and also gives 100.
                    if (peganum >= 4096) {
                        conta = ((peganum * 100) / 4096);
                        jProgressBar1.setValue(conta);

                        jLabel14.setVisible(false);
                        hora = 0;
                        mes = 0;
                        minuto = 0;
                        segundo = 0;
                        zerahora = "";
                        zeramin = "";
                        zerasec = "";

                    } else {
                        conta = peganum > 0 ? ((peganum * 100) / peganum) : 100;
                        jProgressBar1.setValue(conta);

                        jLabel14.setVisible(false);
                        hora = 0;
                        mes = 0;
                        minuto = 0;
                        segundo = 0;
                        zerahora = "";
                        zeramin = "";
                        zerasec = "";

                    }

                    spnlDescarga.setAlignmentY(TOP_ALIGNMENT); //alinha os dados impressos conforme a página e impressão padrão

                } catch (SADEException ex) {

                    if (ex instanceof SADEDescargaException) {
                        message(((SADEDescargaException) ex).getMessage(), true);
                    } else {
                        message(ex.getMessage(), true);
                    }

                }

            }

        } else {

            int peganum = 0, conta = 0, mes = 0, minuto = 0, hora = 0, segundo = 0;

            String zeramin = "", zerahora = "", zerasec = "";

            if (etil.getEstado() == Sade300.Conexao.OPERACIONAL) { //estado de conexão correto?

                try {
                    // The legacy format prints only number, value, time and date, and it inserts
                    // nothing into the database.
                    SADEDescarga tmp = etil.descargaDeDados(); //conecta com o bafômetro

                    Calendar calendar = Calendar.getInstance(); //pega data e hora do sistema

                    mes = calendar.get(Calendar.MONTH) + 1;
                    minuto = calendar.get(Calendar.MINUTE);
                    hora = calendar.get(Calendar.HOUR_OF_DAY);
                    segundo = calendar.get(Calendar.SECOND);

                    if (minuto < 10) {
                        zeramin = "0";
                    }
                    if (hora < 10) {
                        zerahora = "0";
                    }
                    if (segundo < 10) {
                        zerasec = "0";
                    }

                    String eol = System.getProperty("line.separator");  //quebra de linha de acordo com o sistema operacional

                    taDescarga.setText(eol);
                    taDescarga.append("\t    ELEC IND. COM. DE EQUIPAMENTOS DE MEDIÇÃO LTDA" + eol + eol + eol); // "\t" tecla tab ou intervalo
                    taDescarga.append("  \u00a0\u00a0\u00a0\u00a0    ");
                    taDescarga.append(calendar.get(Calendar.DAY_OF_MONTH) + "/" + mes + "/" + calendar.get(Calendar.YEAR));
                    taDescarga.append("                 ");
                    taDescarga.append(zerahora + calendar.get(Calendar.HOUR_OF_DAY) + ":" + zeramin + calendar.get(Calendar.MINUTE) + eol + eol);
                    taDescarga.append("        RESULTADO DOS TESTES DE ALCOOLEMIA POR ETILÔMETRO" + eol + eol);
                    taDescarga.append("Equip. Mod.: " + etil.getModelo() + "     Num Serie: " + etil.getSerial() + "    Unid. Medida: " + etil.getUnidade() + eol);
                    taDescarga.append("Software: " + etil.getSoftwareVersao() + "           Hardware:  " + etil.getHardwareVersao() + "     Prox. Calib.: " + etil.getProximaCalibragem() + eol);
                    taDescarga.append("Aprov.  INMETRO: 158/03" + eol + eol);
                    taDescarga.append("-----------------------------------------------------------------" + eol);
                    taDescarga.append("\tN.TESTE\tVALOR\tHORA\tDATA" + eol);
                    taDescarga.append("-----------------------------------------------------------------" + eol);

                    taDescarga.append("");

                    for (int i = 0; i < tmp.size(); i++) {

                        // Numbering works as in version 6: with getNumeroTeste() of 50, rows print
                        // 50, 49, 48 and so on.
                        taDescarga.append("\t" + ((tmp.getNumeroTeste()) - i) + "\t" + tmp.getData(i).getValor() + "\t" + tmp.getData(i).getHora() + "\t" + tmp.getData(i).getData() + eol);

                    }

                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardDescarga"); //exibe caixa de texto com os dados
                    taDescarga.append("-----------------------------------------------------------------" + eol);
                    taDescarga.append(eol);
                    taDescarga.append("-------------------------Estatisticas----------------------------" + eol);
                    // These are the statistics getters without the N suffix, matching
                    // descargaDeDados.
                    taDescarga.append("Número total de testes: " + etil.getTestes() + eol + eol);
                    taDescarga.append("Testes passivos: " + etil.getTeste_passivo() + "(" + etil.getPorcent_passivo() + "%)" + eol);
                    taDescarga.append("Teste passivo negativo: " + etil.getTeste_passivo_negativo() + "(" + etil.getPorcent_pass_neg() + "%)" + eol);
                    taDescarga.append("Testes passivos positivos: " + etil.getTeste_passivo_positivo() + "(" + etil.getPorcent_pass_pos() + "%)" + eol + eol);
                    taDescarga.append("Testes feitos: " + etil.getTeste_feito() + "(" + etil.getPorcent_testefeito() + "%)" + eol);
                    taDescarga.append("Testes com valor zero: " + etil.getTeste_zero() + "(" + etil.getPorcent_testezero() + "%)" + eol);
                    taDescarga.append("Testes com valor até 0,13: " + etil.getTeste_zero10() + "(" + etil.getPorcent_teste10() + "%)" + eol);
                    taDescarga.append("Testes entre 0,14 e 0,33: " + etil.getTeste_zero30() + "(" + etil.getPorcent_teste30() + "%)" + eol);
                    taDescarga.append("Testes maiores que 0,33: " + etil.getTeste_maior() + "(" + etil.getPorcent_testemaior() + "%)" + eol + eol);
                    taDescarga.append("Testes que foram recusados: " + etil.getTeste_recusa() + "(" + etil.getPorcent_recusa() + ")%");

                    peganum = tmp.getNumeroTeste();

                    // Same scaling as the version 5 branch: 2046 tests give 100, and anything
                    // above is clamped by the bar.
                    if (peganum >= 2046) {
                        conta = ((peganum * 100) / 2046);
                        jProgressBar1.setValue(conta);

                        jLabel14.setVisible(false);
                        hora = 0;
                        mes = 0;
                        minuto = 0;
                        segundo = 0;
                        zerahora = "";
                        zeramin = "";
                        zerasec = "";

                    } else {
                        conta = peganum > 0 ? ((peganum * 100) / peganum) : 100;
                        jProgressBar1.setValue(conta);

                        jLabel14.setVisible(false);
                        hora = 0;
                        mes = 0;
                        minuto = 0;
                        segundo = 0;
                        zerahora = "";
                        zeramin = "";
                        zerasec = "";

                    }

                    spnlDescarga.setAlignmentY(TOP_ALIGNMENT); //alinha os dados impressos conforme a página e impressão padrão

                } catch (SADEException ex) {

                    if (ex instanceof SADEDescargaException) {
                        message(((SADEDescargaException) ex).getMessage(), true);
                    } else {
                        message(ex.getMessage(), true);
                    }

                }

            }

        }

    }

    //Métodos para setar a requisição de ação
    private void btnApagarActionPerformed(ActionEvent evt) {
        // These four handlers only prepare the confirmation prompt. Nothing reaches the device
        // until btnPrompt is pressed, and the progress bar left over from a download is hidden.
        setAcao(Acao.APAGA);
        jProgressBar1.setVisible(false);
    }

    private void btnValorImpressaoActionPerformed(ActionEvent evt) {
        setAcao(Acao.VALOR_MINIMO);
        jProgressBar1.setVisible(false);
    }

    private void btnSenhaActionPerformed(ActionEvent evt) {
        setAcao(Acao.TROCA_SENHA);
        jProgressBar1.setVisible(false);
    }

    private void btnAjustaHoraActionPerformed(ActionEvent evt) {
        setAcao(Acao.AJUSTA_HORA);
        jProgressBar1.setVisible(false);
    }

    private void btnPromptActionPerformed(ActionEvent evt) {

        // Outside OPERACIONAL the button does nothing, and acao keeps its value.
        if (etil.getEstado() == Sade300.Conexao.OPERACIONAL) {

            try {
                // Each successful case shows a blue confirmation, then calls setAcao(NENHUMA) to
                // clear the inputs and return to the tutorial card. When a call throws, acao and
                // the prompt stay as they were, so the user can correct the input and press again.
                switch (acao) {

                    //apaga a memória do bafômetro
                    case APAGA:
                        // The whole device memory is erased in one call. Only the prompt text
                        // warns that the data should have been downloaded first.
                        etil.apagaMemoria();

                        //mensagem de confirmação
                        message("Os dados foram apagados da memória.", false);
                        setAcao(Acao.NENHUMA);
                        break;

                    //ajusta a hora do bafômetro
                    case AJUSTA_HORA:
                        // The computer's time is read again when the button is pressed. It can
                        // differ from the computer time shown in the prompt when setAcao built it.
                        etil.setaDataHora(Calendar.getInstance());

                        //mensagem de confirmação
                        message("A data e hora foram ajustadas!", false);
                        setAcao(Acao.NENHUMA);
                        break;

                    //troca a senha do etilometro
                    case TROCA_SENHA:
                        // This method does not compare the two fields. Both strings go to
                        // trocaSenha exactly as typed.
                        etil.trocaSenha(String.valueOf(newPass.getPassword()),
                                String.valueOf(newPassCheck.getPassword()));

                        //mensagem de confirmação
                        message("A senha foi trocada!", false);
                        setAcao(Acao.NENHUMA);
                        break;

                    //troca o valor mínimo para impressão de testes
                    case VALOR_MINIMO:

                        //atualiza o valor mínimo para impressão de testes no bafômetro
                        etil.setaValorMinimo(novoValorMinimo.getText());

                        //mensagem de confirmação
                        message("<html>O novo valor mínimo é de: <i> 0," + novoValorMinimo.getText() + " </i>" + etil.getUnidade() + "!</html>", false);
                        // The message shows the typed digits after "0,": typing 05 reads 0,05
                        // followed by getUnidade. Because setAcao(NENHUMA) then clears the field,
                        // the text has to be read before this call.
                        setAcao(Acao.NENHUMA);
                        break;

                    //não há ação
                    default:
                        // With NENHUMA the button has empty text, and pressing it just resets the
                        // prompt again.
                        setAcao(Acao.NENHUMA);
                        break;

                }
            } catch (SADEValorMinimoException e) {
                // All three catches show the exception text in red and keep the pending action.
                message(e.getMessage(), true);
            } catch (SADEPasswordException e) {
                message(e.getMessage(), true);
            } catch (SADEException e) {
                message(e.getMessage(), true);
            }

        }

    }

    //método para salvar arquivos
    private void btnSalvarDescargaActionPerformed(ActionEvent evt) {

        //define o diretório padrão para abertura e gravação de arquivos
        fileChooser.setCurrentDirectory(new File("C:/"));

        //define o formato do arquivo a ser gravado, no caso .TXT
        fileChooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory() || f.isFile();
            }

            // The description appears in the chooser's filter list. No extension is added to the
            // chosen name, so typing relatorio creates a file without .txt.
            public String getDescription() {
                return "Arquivos Texto (.txt)";
            }
        });

        //executa a caixa de arquivo conforme necessário (SALVAR)
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {

            //nome do arquivo selecionado atualmente
            File fileName = fileChooser.getSelectedFile();

            //o arquivo existe?
            if (fileName.exists()) {
                // The handler never overwrites a file. An existing name only gives a red message,
                // and the user has to choose again.
                message("Arquivo já existe, certifique-se de criar um novo arquivo!", true);
            } else {

                // The file is created first, then checked for write access, then written. An
                // IOException from any of these steps gives the could-not-create message.
                try {

                    //cria o novo arquivo
                    fileName.createNewFile();

                    //o arquivo está gravável?
                    if (fileName.canWrite()) {

                        //stream de saída
                        FileOutputStream file = new FileOutputStream(fileChooser.getSelectedFile());

                        //grava o conteúdo da descarga de memória dentro do arquivo
                        file.write(taDescarga.getText().getBytes());
                        // GetBytes uses the platform's default charset, so accented letters in the
                        // report are encoded with that charset.
                        file.close();
                        // A successful save also hides the progress bar left from the download.
                        jProgressBar1.setVisible(false);
                        //mensagem de confirmação
                        message("Arquivo salvo.", false);

                    } else {

                        //mensagem de erro - arquivo não gravado
                        message("Não é possível gravar no arquivo: " + fileName.getName(), true);
                    }
                } catch (IOException ex) {

                    //mensagem de erro ao tentar criar o arquivo
                    message("Não foi possível criar o arquivo: " + fileName.getName(), true);
                }
            }

        }

    }

    //método para login 
    private void passKeyPressed(KeyEvent evt) {

        //código que quando o enter é pressionado, tenta logar no bafômetro
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // The null event is passed on to btnLogarActionPerformed, which does not read it.
            btnLogarActionPerformed(null);
        }
    }

    /**
     * A press arrives before the action event, which fires on release, so this runs before the
     * download. SetAcao(NENHUMA) shows the tutorial card that holds jLabel14. The notice and the
     * progress value of 10 are then on screen while the download runs.
     */
    private void btnDescarregarMousePressed(MouseEvent evt) {

        setAcao(Acao.NENHUMA);
        jLabel14.setVisible(true);
        jLabel10.setVisible(false);
        jProgressBar1.setVisible(true);
        jProgressBar1.setValue(10);

    }

    //métodos com ícones auxiliares
    private void btnDescarregarMouseMoved(MouseEvent evt) {

        // Each hover handler shows its own tutorial line, hides the other four and clears the
        // message bar. Moving over a command therefore also erases any error shown earlier.
        jLabel10.setVisible(true);
        jLabel9.setVisible(false);
        jLabel11.setVisible(false);
        jLabel12.setVisible(false);
        jLabel13.setVisible(false);
        message("", false);

    }

    private void btnApagarMousePressed(MouseEvent evt) {

    }

    /**
     * Hovering over Apagar shows the erase line, jLabel11.
     */
    private void btnApagarMouseMoved(MouseEvent evt) {

        jLabel11.setVisible(true);
        jLabel9.setVisible(false);
        jLabel10.setVisible(false);
        jLabel12.setVisible(false);
        jLabel13.setVisible(false);
        message("", false);

    }

    /**
     * Hovering over the time adjustment shows jLabel12.
     */
    private void btnAjustaHoraMouseMoved(MouseEvent evt) {

        jLabel12.setVisible(true);
        jLabel9.setVisible(false);
        jLabel10.setVisible(false);
        jLabel11.setVisible(false);
        jLabel13.setVisible(false);
        message("", false);

    }

    /**
     * Hovering over Alterar senha shows jLabel13.
     */
    private void btnSenhaMouseMoved(MouseEvent evt) {

        jLabel13.setVisible(true);
        jLabel9.setVisible(false);
        jLabel10.setVisible(false);
        jLabel11.setVisible(false);
        jLabel12.setVisible(false);
        message("", false);

    }

    /**
     * Hovering over the minimum-value button shows jLabel9, the bottom tutorial row.
     */
    private void btnValorImpressaoMouseMoved(MouseEvent evt) {

        jLabel9.setVisible(true);
        jLabel10.setVisible(false);
        jLabel11.setVisible(false);
        jLabel12.setVisible(false);
        jLabel13.setVisible(false);
        message("", false);

    }

    /**
     * This opens the table card and fills it with every descarga row. A read failure leaves the
     * table's previous rows in place.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {

        ((CardLayout) pnlMain.getLayout()).show(pnlMain, "cardOperacional");
        ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardVisualiza"); // exibe a tabela de testes gravados
        // Hides the device data panel so the table card gets the room. Connecting again or any
        // device command (setAcao) makes it visible again.
        pnlBase.setVisible(false);

        try {

            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");

            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "<db-password>");

            Class.forName("org.postgresql.Driver");

            Connection con = DriverManager.getConnection(url, usuario, senha);

            System.out.println("Conexão realizada com sucesso.");

            //Executar um comando no banco SQL
            Statement stm = con.createStatement();

            // The query has no ORDER BY, so rows appear in whatever order the server returns them.
            ResultSet rs = stm.executeQuery("SELECT * FROM descarga");

            DefaultTableModel modelo = (DefaultTableModel) jTable1.getModel();

            // Setting the row count to zero clears the four starting null rows and any earlier
            // results before the new rows are added.
            modelo.setNumRows(0);

            while (rs.next()) {
                // Columns are copied by position 1 to 8, so they follow the column order of
                // descarga. Every value is read as a String.
                modelo.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8)});

            }

            //fechar a conexão com o bando SQL e liberar memória
            con.close();

        } catch (Exception e) {
            e.printStackTrace();
            message("Não foi possível ler os testes do banco de dados.", true);
        }

    }

    private void jMenu1ActionPerformed(ActionEvent evt) {

    }

    private void jTextField3ActionPerformed(ActionEvent evt) {

    }

    /**
     * All three conditions must match. An empty search field matches only rows whose column holds
     * empty text, not any value.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {

        try {

            String url = "jdbc:postgresql://localhost:5432/sade";
            String usuario = System.getenv().getOrDefault("SADE_DB_USUARIO", "postgres");

            String senha = System.getenv().getOrDefault("SADE_DB_SENHA", "<db-password>");

            Class.forName("org.postgresql.Driver");

            Connection con = DriverManager.getConnection(url, usuario, senha);

            System.out.println("Conexão realizada com sucesso.");

            //Executar um comando no banco SQL, com os valores digitados passados como parâmetros sem tipo definido
            PreparedStatement stm = con.prepareStatement("SELECT * FROM descarga WHERE nteste = ? AND nserie = ? AND data = ?");
            // The values are bound as parameters with Types.OTHER, so the server casts the typed
            // text to each column's type.
            stm.setObject(1, jTextField3.getText(), Types.OTHER);
            stm.setObject(2, jTextField1.getText(), Types.OTHER);
            stm.setObject(3, jFormattedTextField1.getText(), Types.OTHER);

            ResultSet rs = stm.executeQuery();

            DefaultTableModel modelo = (DefaultTableModel) jTable1.getModel();

            modelo.setNumRows(0);

            while (rs.next()) {
                modelo.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8)});

            }
            //fechar a conexão com o bando SQL e liberar memória
            con.close();

        } catch (Exception e) {
            e.printStackTrace();
            message("Não foi possível ler os testes do banco de dados.", true);
        }
        // SelectAll runs even after a failed query. GetSelectedRow returns the lowest selected
        // index, so Imprimir then prints row 0 unless the user clicks another row.
        jTable1.selectAll();

    }

    private void jButton2ActionPerformed(ActionEvent evt) {

        // The ticket goes to the system's default print service, without a print dialog.
        PrintService ps = PrintServiceLookup.lookupDefaultPrintService();

        AttributeSet aset = new HashAttributeSet();
        aset.add(new Copies(1));

        java.awt.print.PrinterJob pj = PrinterJob.getPrinterJob();

        try {
            pj.setPrintService(ps);

        } catch (PrinterException e) {
            message("Impressora não encontrada: " + e.getMessage(), true);
            return;
        }

        String impressao = null;
        String testeimp = null;
        String impteste = null;

        // sem linha selecionada, ou numa linha vazia da tabela, não há teste para imprimir
        if (jTable1.getSelectedRow() < 0 || jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 5) == null) {
            message("Selecione um teste na tabela para imprimir.", true);
            return;
        }

        // Column 6 holds modo. Only the exact text MANUAL prints as MANUAL, and every other value
        // prints as NUMERO.
        testeimp = (String) jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 6);

        if (testeimp.equals("MANUAL")) {
            impteste = "MANUAL ";
        } else {
            impteste = "NUMERO ";
        }

        String verifica = (String) jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 5);

        // The first character of the value (column 5) picks the result block: N for negative, R
        // for refused, P for positive, or a leading 0, 1 or 2 for a numeric reading. For example,
        // 0,25 prints "VALOR = 0,25mg/l". Any other first character leaves impressao null, which
        // concatenation prints as the text null.
        if (verifica.substring(0, 1).equals("N")) {
            impressao = "  VESTIGIO  ALCOOL\n  ----NEGATIVO----\n  TST " + impteste + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4);
        } else if (verifica.substring(0, 1).equals("R")) {
            impressao = "ALCOOLEMIA  NO SOPRO\n      RESULTADO\n   RECUSOU A SOPRAR\n" + "  TST " + impteste + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4);
        } else if (verifica.substring(0, 1).equals("P")) {
            impressao = "  VESTIGIO  ALCOOL\n  ++++POSITIVO++++\n  TST " + impteste + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4);
        } else if (verifica.substring(0, 1).equals("0")) {
            impressao = "ALCOOLEMIA  NO SOPRO\n      RESULTADO\n   VALOR = " + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 5) + "mg/l" + "\n  TST " + impteste + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4);
        } else if (verifica.substring(0, 1).equals("1")) {
            impressao = "ALCOOLEMIA  NO SOPRO\n      RESULTADO\n   VALOR = " + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 5) + "mg/l" + "\n  TST " + impteste + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4);
        } else if (verifica.substring(0, 1).equals("2")) {
            impressao = "ALCOOLEMIA  NO SOPRO\n      RESULTADO\n   VALOR = " + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 5) + "mg/l" + "\n  TST " + impteste + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 4);
        }

        // The ticket text uses columns 0 (model), 1 (serial), 7 (calibration), 3 (time) and 2
        // (date), followed by fixed blank lines for names and signatures.
        String ticket = "ELEC IND.  COM. LTDA\n"
                + (jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 0) + "     NS:" + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 1)) + "\n"
                + "PORT DENATRAN 050/07\n"
                + "PORT INMETRO  158/03\n"
                + impressao
                + "\n  PRO VER " + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 7)
                + "\n  " + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 3) + " " + jTable1.getModel().getValueAt(jTable1.getSelectedRow(), 2)
                + "\nLOCAL_______________"
                + "\n____________________"
                + "\n   NOME EXAMINADO"
                + "\nCNH_________________"
                + "\n____________________"
                + "\nASSINATURA EXAMINADO\n"
                + "\n____________________"
                + "\n   NOME OPERADOR"
                + "\nID__________________"
                + "\n____________________"
                + "\n ASSINATURA OPERADOR\n"
                + "\n____________________"
                + "\n     TESTEMUNHA"
                + "\nTEL(___)(__________)"
                + "\nID__________________"
                + "\n____________________"
                + "\n ASSINAT.TESTEMUNHA"
                + "\n____________________"
                + "\n     TESTEMUNHA"
                + "\nTEL(___)(__________)"
                + "\nID__________________"
                + "\n____________________"
                + "\n ASSINAT.TESTEMUNHA";

        // The ticket string is wrapped in the Impressao Printable, and pj.print() sends it.
        // Failures are printed only to the console, with no message in the window.
        Printable pt = new Impressao(ticket);

        pj.setPrintable(pt);

        try {

            pj.print();

        } catch (PrinterException pe) {
            System.out.println("Erro durante a impressão.\n");
            pe.printStackTrace();
        }

    }

    /**
     * Same logic as btnConectarActionPerformed. It connects from INEXISTENTE and closes the link
     * in any other state.
     */
    private void jMenuItem3ActionPerformed(ActionEvent evt) {

        //limpa a mensagem atual na barra de erro
        message("", false);

        //dependendo do estado de conexão
        switch (etil.getEstado()) {
            case INEXISTENTE:
                if (!etil.localizaEtilometro()) {
                    //caso não consiga se comunicar com nenhuma porta
                    message("Bafômetro não localizado, verifique os cabos e siga o procedimento descrito acima.", true);
                }
                break;
            default: // em caso de qualquer outro status de conexão
                etil.desliga();
                break;
        }

    }

    private void jMenuItem2ActionPerformed(ActionEvent evt) {

        // Ends the JVM with status 0 at once.
        System.exit(0);

    }

    /**
     * The CSV text is built from every table row before the dialog opens. Each of the eight cells
     * is followed by a semicolon, the last one too, and a null cell prints as null. Row A, 12, ...
     * becomes "A;12;...;" plus the platform line separator.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {

        String verifica = "";
        int linhas = 0;

        linhas = jTable1.getRowCount();

        for (int i = 0; i < linhas; i++) {

            for (int j = 0; j < 8; j++) {

                verifica += jTable1.getModel().getValueAt(i, j) + ";";

            }
            verifica += System.getProperty("line.separator");

        }
        //define o diretório padrão para abertura e gravação de arquivos
        fileChooser.setCurrentDirectory(new File("C:/"));

        //define o formato do arquivo a ser gravado, no caso .CSV
        fileChooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                return f.isDirectory() || f.isFile();
            }

            public String getDescription() {
                return "Arquivos CSV (.csv)";
            }
        });

        //executa a caixa de arquivo conforme necessário (SALVAR)
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {

            //nome do arquivo selecionado atualmente
            File fileName = fileChooser.getSelectedFile();

            //o arquivo existe?
            if (fileName.exists()) {
                // As in the text save, an existing file is never overwritten.
                message("Arquivo já existe, certifique-se de criar um novo arquivo!", true);
            } else {

                try {

                    //cria o novo arquivo
                    fileName.createNewFile();

                    //o arquivo está gravável?
                    if (fileName.canWrite()) {

                        //stream de saída
                        FileOutputStream file = new FileOutputStream(fileChooser.getSelectedFile());

                        //grava o conteúdo da tabela dentro do arquivo
                        file.write(verifica.getBytes());
                        // The CSV is written with the platform's default charset, like the text
                        // report.
                        file.close();
                        jProgressBar1.setVisible(false);

                        //mensagem de confirmação
                        message("Arquivo salvo.", false);

                    } else {

                        //mensagem de erro - arquivo não gravado
                        message("Não é possível gravar no arquivo: " + fileName.getName(), true);
                    }
                } catch (IOException ex) {

                    //mensagem de erro ao tentar criar o arquivo
                    message("Não foi possível criar o arquivo: " + fileName.getName(), true);
                }
            }

        }
    }

    private void jMenuItem4MouseClicked(MouseEvent evt) {

    }

    /**
     * The about card replaces whatever pnlInterface was showing. PnlBase is hidden until setAcao
     * or the ESTABELECIDO state shows it again.
     */
    private void jMenuItem4ActionPerformed(ActionEvent evt) {

        ((CardLayout) pnlMain.getLayout()).show(pnlMain, "cardOperacional");
        ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardSobre"); // exibe a tela "Sobre"
        pnlBase.setVisible(false);

    }

    public static void main(String args[]) {

        //define o tema da aplicação
        try {
            // If this look and feel cannot be loaded, the exception is printed and the default one
            // stays. The swing.boldMetal setting below only has an effect in that case, since the
            // default is Metal.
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

        //desativa a fonte em negrito do tema Metal
        UIManager.put("swing.boldMetal", Boolean.FALSE);

        //cria a janela e executa o a partir do despachador de eventos
        //garante a integridade da thread e a atualização de componentes
        EventQueue.invokeLater(new Runnable() {

            // The runnable keeps the frame in a field. All construction happens on the event
            // dispatch thread.
            Gui gui;

            public void run() {
                gui = new Gui();
                gui.setVisible(true);

            }

        });

    }

    //configuração de elementos conforme a ação a ser executada
    private void setAcao(Acao acao) {

        //reseta elementos para o estado padrão
        lblPrompt.setText("");
        // Every call first resets the prompt widgets, shows the tutorial card, shows pnlBase again
        // and sets acao to NENHUMA. Only in OPERACIONAL is the requested action stored and its
        // prompt built, so any other state leaves NENHUMA.
        lblPromptInputPre.setText("");
        newPass.setVisible(false);
        newPass.setText("");
        novoValorMinimo.setVisible(false);
        novoValorMinimo.setText("");
        lblPromptInputPos.setText("");
        newPassCheck.setVisible(false);
        newPassCheck.setText("");
        btnPrompt.setText("");
        ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardTutorial");
        pnlBase.setVisible(true);
        //define a ação atual
        this.acao = Acao.NENHUMA;

        //o bafômetro está em modo operacional?
        if (etil.getEstado() == Sade300.Conexao.OPERACIONAL) {

            // From here the stored action decides what btnPromptActionPerformed will do, until the
            // next call to setAcao.
            this.acao = acao;

            //configura os elementos conforme a ação atual
            switch (acao) {

                // Erasing needs no input, only the question and the button text.
                case APAGA:
                    lblPrompt.setText("Você realmente deseja apagar os dados armazenados no bafômetro?");
                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardInterfacePrompt");// exibe janela para inserir determinada tela
                    btnPrompt.setText("Apague os dados!");
                    break;

                case AJUSTA_HORA:
                    try {
                        // This reads the device's clock so it can be shown next to the computer's.
                        // If the read throws, the error is shown and the tutorial card stays, but
                        // acao keeps AJUSTA_HORA.
                        Calendar calendar = etil.recebeDataHora();

                        // Neither time string is zero-padded: hour 9 and minute 5 print as 9:5,
                        // and the month gets +1 because Calendar months start at 0.
                        String dataHoraBaf = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE)) + " " + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/" + String.valueOf(calendar.get(Calendar.YEAR));

                        calendar = Calendar.getInstance();

                        String dataHoraPC = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(calendar.get(Calendar.MINUTE)) + " " + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "/" + String.valueOf(calendar.get(Calendar.YEAR));

                        lblPrompt.setText("<html><center>Deseja atualizar a data e hora do bafômetro?<br>Dados do bafômetro: <i>" + dataHoraBaf + "</i><br>Dados do computador: <i>" + dataHoraPC + "</i></center></html>");
                        ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardInterfacePrompt");
                        btnPrompt.setText("Ajuste a data e hora do bafômetro!");

                    } catch (SADEException e) {
                        message(e.getMessage(), true);
                    }

                    break;

                case TROCA_SENHA:
                    // Only the two password fields and their labels are shown. Their text was
                    // already cleared by the reset at the top.
                    lblPrompt.setText("Não aconselhamos a troca de senha quando não necessário?");
                    lblPromptInputPre.setText("Informe a nova senha (4 números): ");
                    newPass.setVisible(true);
                    newPass.setText("");
                    lblPromptInputPos.setText(" Confirme a senha: ");
                    newPassCheck.setVisible(true);
                    newPassCheck.setText("");
                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardInterfacePrompt");
                    btnPrompt.setText("Troque a senha!");
                    break;

                // The field starts at 00, which with the "0," prefix reads as 0,00.
                case VALOR_MINIMO:
                    lblPrompt.setText("Qual o novo valor mínimo para impressão?");
                    lblPromptInputPre.setText("0,");
                    novoValorMinimo.setVisible(true);
                    novoValorMinimo.setText("00");
                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardInterfacePrompt");
                    btnPrompt.setText("Definir novo valor mínimo para impressão!");
                    break;

                // This repeats the reset from the top of the method, so NENHUMA leaves the
                // tutorial card, empty inputs and no pending action.
                default:
                    lblPrompt.setText("");
                    lblPromptInputPre.setText("");
                    newPass.setVisible(false);
                    newPass.setText("");
                    novoValorMinimo.setVisible(false);
                    novoValorMinimo.setText("");
                    lblPromptInputPos.setText("");
                    newPassCheck.setVisible(false);
                    newPassCheck.setText("");
                    btnPrompt.setText("");
                    ((CardLayout) pnlInterface.getLayout()).show(pnlInterface, "cardTutorial");
                    this.acao = Acao.NENHUMA;
                    break;

            }

        }

    }

    //Método para escrever na barra de erro
    public void message(String msg, boolean warning) {

        // Warnings are red and confirmations blue. The label accepts HTML text, which the
        // minimum-value confirmation uses for italics.
        if (warning) {
            lblMessage.setForeground(Color.RED);
        } else {
            lblMessage.setForeground(Color.BLUE);
        }

        lblMessage.setText(msg);

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private Sade300 etil;
    private JButton btnAjustaHora;
    private JButton btnApagar;
    private JButton btnConectar;
    private JButton btnDescarregar;
    private JButton btnLogar;
    private JButton btnPrompt;
    private JButton btnSalvarDescarga;
    private JButton btnSenha;
    private JButton btnValorImpressao;
    private JLabel etilDataProxCalibragem;
    private JLabel etilHardwareVersao;
    private JLabel etilModelo;
    private JLabel etilNumeroSerie;
    private JLabel etilSoftwareVersao;
    private JLabel etilUnidade;
    private JFileChooser fileChooser;
    /**
     * The table card's buttons: jButton1 searches, jButton2 prints the selected row and jButton3
     * exports the table.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    /**
     * Holds the date typed for the search, in the two-digit slash mask.
     */
    private JFormattedTextField jFormattedTextField1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Shared by the download handlers, setvalor, the save handlers and the state reset.
     */
    private JProgressBar jProgressBar1;
    private JScrollPane jScrollPane1;
    /**
     * Shows descarga rows in the insert column order. Search, print and export all read from its
     * model.
     */
    private JTable jTable1;
    private JTextArea jTextArea1;
    private JTextField jTextField1;
    /**
     * The test-number search field; its action handler is empty, so Enter does not start a search.
     */
    private JTextField jTextField3;
    /**
     * Written only through message().
     */
    private JLabel lblMessage;
    private JLabel lblPrompt;
    private JLabel lblPromptInputPos;
    private JLabel lblPromptInputPre;
    private JLabel lblSenha;
    /**
     * With newPassCheck, holds the new password for TROCA_SENHA, and is cleared by every setAcao
     * call.
     */
    private JPasswordField newPass;
    private JPasswordField newPassCheck;
    /**
     * The two digits after "0," sent by setaValorMinimo.
     */
    private JTextField novoValorMinimo;
    /**
     * The login password, cleared when the state returns to INEXISTENTE.
     */
    private JPasswordField pass;
    private JImagePanel pnlBackground;
    private JPanel pnlBase;
    private JPanel pnlComandos;
    private JPanel pnlDados;
    private JPanel pnlDescarga;
    private JPanel pnlError;
    private JPanel pnlInexistente;
    /**
     * The card panel whose six cards are switched by name throughout the class.
     */
    private JPanel pnlInterface;
    private JPanel pnlLogin;
    private JPanel pnlLoginBox;
    private JPanel pnlLoginHeader;
    private JPanel pnlLoginTexto;
    /**
     * Switches between the instruction card and the operational screen.
     */
    private JPanel pnlMain;
    private JPanel pnlOperacional;
    private JPanel pnlPrompt;
    private JPanel pnlPromptButtom;
    private JPanel pnlPromptDisplay;
    private JPanel pnlPromptInput;
    private JPanel pnlPromptMargem;
    private JPanel pnlRotulos;
    private JPanel pnlSobre;
    private JPanel pnlTutorial;
    private JPanel pnlValores;
    private JScrollPane spnlDescarga;
    /**
     * Holds the latest download report. The text save writes its current content, including any
     * later edits by the user.
     */
    private JTextArea taDescarga;
    // End of variables declaration//GEN-END:variables

    @Override
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Método para fechar a porta de conexão caso o usuário tente fechar o
     * programa com a porta aberta.
     *
     * @param e
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Called on every window close, whatever the connection state, including INEXISTENTE.
        etil.desliga();
    }

    /**
     * The remaining window callbacks are required by WindowListener and have no effect.
     */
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
