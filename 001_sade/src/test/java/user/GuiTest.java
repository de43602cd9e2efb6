/*
 * End-to-end tests of the download window drive a single Gui, opened once in abre, against the
 * stub breathalyzer and the sade database. The window's private fields are fetched by name with c.
 * Tests run in name order and share that window, so each one is left disconnected by desconecta,
 * and helpers such as naEdt touch Swing state on the event thread. Database rows come back from
 * banco as pipe-joined strings, and printed or saved output is checked from the files produced.
 */
package user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static user.Bancada.*;

import com.fazecast.jSerialComm.SerialPort;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import sade.Sade300;

/** Os trabalhos da janela "SADE 300", com o substituto do bafômetro e o banco sade. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuiTest {

    /**
     * Memory image used with version 512 by most tests.
     */
    private static final String V5 = "../stubs/memoria-v5.txt";
    private static Gui gui;

    @BeforeClass
    public static void abre() throws Exception {
        // Called before main so that an exit request from the window is recorded instead of ending
        // the test JVM; saidaPedida reads it later.
        bloqueiaSaida();
        Gui.main(new String[0]);
        // Window só marca visible = false depois de entrar na lista: a janela é pega na thread de
        // eventos, depois que main termina de construí-la e mostrá-la.
        espera(() -> Frame.getFrames().length > 0, 30);
        gui = naEdt(() -> (Gui) Frame.getFrames()[0]);
    }

    @After
    public void desconecta() throws Exception {
        // Pressing btnConectar while connected disconnects, as conectaIdentificaEDesconecta shows.
        // Skipping it when already INEXISTENTE keeps the button from starting a new connection.
        if (etil().getEstado() != Sade300.Conexao.INEXISTENTE) {
            clica(c("btnConectar"));
        }
    }

    /**
     * Generic so callers get the field already cast to the type they assign it to; a wrong type
     * fails with ClassCastException at the call site.
     */
    private static <T> T c(String nome) {
        return campo(gui, nome);
    }

    private static Sade300 etil() {
        return c("etil");
    }

    private static String texto(String nome) {
        Object o = c(nome);
        // Labels and text components both expose getText but share no interface for it, hence the
        // branch.
        return o instanceof JLabel ? ((JLabel) o).getText() : ((JTextComponent) o).getText();
    }

    private static boolean visivel(String nome) {
        // Uses isShowing rather than isVisible, so a component inside a hidden panel counts as not
        // shown.
        return ((JComponent) c(nome)).isShowing();
    }

    // o "Q" que desliga() manda logo antes de fechar a porta pode se perder no par de pty, que
    // descarta o que o outro lado ainda não leu quando a porta fecha: confere-se a porta fechada
    private static boolean portaAberta() {
        // Reads the port from Sade300's private field port.
        return ((SerialPort) campo(etil(), "port")).isOpen();
    }

    /** Conecta pelo menu Comunicação > Iniciar e loga com a senha. */
    private static void conectaELoga(String memoria, String versao) throws Exception {
        ligaBafometro(memoria, versao);
        clica(c("jMenuItem3"));
        escreve(c("pass"), SENHA);
        clica(c("btnLogar"));
        // Login must leave the connection OPERACIONAL before any job is tried.
        assertEquals(Sade300.Conexao.OPERACIONAL, etil().getEstado());
    }

    private static void descarrega() throws Exception {
        clica(c("btnDescarregar"));
    }

    @Test
    public void conectaIdentificaEDesconecta() throws Exception {
        ligaBafometro(V5, "512");
        clica(c("btnConectar"));
        // Connecting alone already reads the identification, which is shown before any login.
        assertEquals("BAF0300", texto("etilModelo"));
        assertEquals("12345", texto("etilNumeroSerie"));
        assertEquals("5.12", texto("etilSoftwareVersao"));
        assertEquals("2.01", texto("etilHardwareVersao"));
        assertEquals("mg/l", texto("etilUnidade"));
        assertEquals("12/27", texto("etilDataProxCalibragem"));
        assertTrue(visivel("pnlLogin"));
        assertTrue(visivel("btnLogar"));
        assertEquals("Desconectar", ((AbstractButton) c("btnConectar")).getText());

        clica(c("btnConectar"));
        assertEquals("Conectar", ((AbstractButton) c("btnConectar")).getText());
        assertTrue(visivel("jTextArea1"));
        assertFalse(portaAberta());
    }

    @Test
    public void semBafometroMostraMensagemEmVermelho() throws Exception {
        desligaBafometro();
        clica(c("btnConectar"));
        // With the stub off no port answers, so the message is shown in red and the state stays
        // INEXISTENTE.
        assertTrue(texto("lblMessage").startsWith("Bafômetro não localizado"));
        assertEquals(Color.RED, ((JLabel) c("lblMessage")).getForeground());
        assertEquals(Sade300.Conexao.INEXISTENTE, etil().getEstado());
    }

    @Test
    public void logaComEnterNoCampoDaSenha() throws Exception {
        ligaBafometro(V5, "512");
        clica(c("btnConectar"));
        // The key event is dispatched on the event thread straight to the field, which must log in
        // just as btnLogar does.
        naEdt(() -> {
            JTextField pass = c("pass");
            pass.setText(SENHA);
            pass.dispatchEvent(new KeyEvent(pass, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });
        assertEquals(Sade300.Conexao.OPERACIONAL, etil().getEstado());
        assertTrue(visivel("btnDescarregar"));
        assertTrue(visivel("pnlTutorial"));
        assertFalse(visivel("btnLogar"));
    }

    @Test
    public void senhaCurtaAvisaESenhaErradaDesconecta() throws Exception {
        ligaBafometro(V5, "512");
        clica(c("btnConectar"));
        escreve(c("pass"), "12");
        clica(c("btnLogar"));
        // A two-character password is refused, and the connection stays ESTABELECIDO.
        assertEquals("A senha deve ter 4 caracteres.", texto("lblMessage"));
        assertEquals(Sade300.Conexao.ESTABELECIDO, etil().getEstado());

        escreve(c("pass"), "9999");
        clica(c("btnLogar"));
        // Unlike a short password, a wrong four-digit one ends the session: the state becomes
        // INEXISTENTE, the port is closed and the button goes back to Conectar.
        assertEquals("Senha incorreta, recomece o processo.", texto("lblMessage"));
        assertEquals(Sade300.Conexao.INEXISTENTE, etil().getEstado());
        assertFalse(portaAberta());
        assertEquals("Conectar", ((AbstractButton) c("btnConectar")).getText());
    }

    @Test
    public void descarregaVersao5ComEstatisticasEGravaNoBanco() throws Exception {
        // Emptied first so the row count below counts only this download.
        banco("DELETE FROM descarga");
        conectaELoga(V5, "512");
        descarrega();
        assertTrue(visivel("pnlDescarga"));
        String relatorio = texto("taDescarga");
        assertTrue(relatorio.contains("Equip. Mod.: BAF0300     Num Serie: 12345    Unid. Medida: mg/l"));
        assertTrue(relatorio.contains("\t00007\t0,10\t12:40\t15/12/26\t01/12/27\t\tID:1234"));
        assertTrue(relatorio.contains("\t00002\t0,25\t09:30\t14/12/26\t01/12/27\tMANUAL\t"));
        // The v5 memory holds seven records. Two passives give 2 * 100 / 7 = 28.57, shown as 28%,
        // and one refusal gives 14%.
        assertTrue(relatorio.contains("Número total de testes: 7"));
        assertTrue(relatorio.contains("Testes passivos: 2(28%)"));
        assertTrue(relatorio.contains("Testes que foram recusados: 1(14%)"));
        // banco returns each row as its columns joined with |; here these are the stored columns
        // of test 00002.
        assertEquals(Arrays.asList("BAF0300|12345|14/12/26|09:30|00002|0,25|MANUAL|01/12/27"),
                banco("SELECT * FROM descarga WHERE nteste = ?", "00002"));
        assertEquals("7", banco("SELECT count(*) FROM descarga").get(0));
    }

    @Test
    public void formatoDaDescargaSegueAVersao() throws Exception {
        banco("DELETE FROM descarga");
        conectaELoga("../stubs/memoria-v6.txt", "603");
        descarrega();
        // Version 603 prints the test number without leading zeros, but the query by 00003 shows
        // it is still stored padded.
        assertTrue(texto("taDescarga").contains("\t7\t0,10\t12:40\t15/12/26\t01/12/27\t"));
        assertEquals("PASSIVO", banco("SELECT modo FROM descarga WHERE nteste = ?", "00003").get(0));
        clica(c("btnConectar"));

        banco("DELETE FROM descarga");
        conectaELoga("../stubs/memoria-v1.txt", "101");
        descarrega();
        String relatorio = texto("taDescarga");
        assertTrue(relatorio.contains("\tN.TESTE\tVALOR\tHORA\tDATA"));
        assertTrue(relatorio.contains("\t7\t0,10\t12:40\t15/12"));
        assertTrue(relatorio.contains("\t1\t0,00\t09:05\t14/12"));
        // The oldest format shows only number, value, time and day/month, and nothing is written
        // to the table.
        assertTrue(banco("SELECT * FROM descarga").isEmpty());
    }

    @Test
    public void contagemZeroEBancoForaDoAr() throws Exception {
        // o cabeçalho conta 1: o teste mais novo tem o número zero
        conectaELoga(memoria("000000045000001205151226011227111234ffffffffffff98765fffffffffff"), "512");
        // Renaming the table makes the insert fail while the report is still shown. The finally
        // block restores it even if descarrega throws, so later tests find the table.
        banco("ALTER TABLE descarga RENAME TO descarga_fora");
        try {
            descarrega();
        } finally {
            banco("ALTER TABLE descarga_fora RENAME TO descarga");
        }
        assertTrue(texto("taDescarga").contains("Número total de testes: 1"));
        assertEquals("Não foi possível gravar os testes no banco de dados.", texto("lblMessage"));
    }

    @Test
    public void salvaRelatorioEmArquivoNovo() throws Exception {
        conectaELoga(V5, "512");
        descarrega();
        File arquivo = new File(Files.createTempDirectory("relatorio").toFile(), "descarga.txt");
        // Not waited on, because the save dialog that opens is answered by salvaComo.
        clicaSemEsperar(c("btnSalvarDescarga"));
        salvaComo(arquivo);
        espera(() -> "Arquivo salvo.".equals(texto("lblMessage")), 10);
        // The file must hold exactly the report text, byte for byte in the default charset.
        assertArrayEquals(texto("taDescarga").getBytes(), Files.readAllBytes(arquivo.toPath()));

        // Saving again onto the same path is refused instead of overwriting.
        clicaSemEsperar(c("btnSalvarDescarga"));
        salvaComo(arquivo);
        espera(() -> texto("lblMessage").startsWith("Arquivo já existe"), 10);
    }

    @Test
    public void apagaAMemoria() throws Exception {
        conectaELoga(V5, "512");
        clica(c("btnApagar"));
        // Erasing first asks for confirmation through the prompt panel.
        assertTrue(texto("lblPrompt").contains("apagar os dados"));
        clica(c("btnPrompt"));
        assertEquals("Os dados foram apagados da memória.", texto("lblMessage"));
        // The stub log must show that the erase command A was received.
        assertTrue(registro().contains("<- A"));
        // A download after erasing must report empty memory.
        descarrega();
        assertEquals("A memória do bafômetro está vazia.", texto("lblMessage"));
    }

    @Test
    public void ajustaDataEHora() throws Exception {
        conectaELoga(V5, "512");
        clica(c("btnAjustaHora"));
        Calendar agora = Calendar.getInstance();
        // The device part of the prompt is expected to carry the current hour.
        assertTrue(texto("lblPrompt").contains("Dados do bafômetro: <i>" + agora.get(Calendar.HOUR_OF_DAY) + ":"));
        assertTrue(texto("lblPrompt").contains("Dados do computador: <i>"));
        clica(c("btnPrompt"));
        assertEquals("A data e hora foram ajustadas!", texto("lblMessage"));
        String ano = String.valueOf(agora.get(Calendar.YEAR));
        // The command carries day and month as two digits each, then 20, then the units and tens
        // digits of the year in that order. On 14/12/2026 that gives 14122062.
        assertTrue(registro().contains(String.format("%02d%02d20%c%c", agora.get(Calendar.DAY_OF_MONTH),
                agora.get(Calendar.MONTH) + 1, ano.charAt(3), ano.charAt(2))));
    }

    @Test
    public void trocaASenhaEConfereAConfirmacao() throws Exception {
        conectaELoga(V5, "512");
        clica(c("btnSenha"));
        escreve(c("newPass"), "4321");
        escreve(c("newPassCheck"), "4322");
        // The mismatched confirmation is refused with a message; the second press, with matching
        // values, sends S4321.
        clica(c("btnPrompt"));
        assertEquals("A confirmação não confere com a nova senha.", texto("lblMessage"));
        escreve(c("newPassCheck"), "4321");
        clica(c("btnPrompt"));
        assertEquals("A senha foi trocada!", texto("lblMessage"));
        assertTrue(registro().contains("<- S4321"));
    }

    @Test
    public void valorMinimoParaImpressao() throws Exception {
        conectaELoga(V5, "512");
        clica(c("btnValorImpressao"));
        escreve(c("novoValorMinimo"), "25");
        clica(c("btnPrompt"));
        // Typing 25 is shown as 0,25 and sent as V25.
        assertTrue(texto("lblMessage").contains("0,25"));
        assertTrue(registro().contains("<- V25"));
    }

    /**
     * Inserts two rows with different serial numbers, then jMenuItem1 opens the table view that
     * lists them.
     */
    private static void gravaDoisTestes() throws Exception {
        banco("DELETE FROM descarga");
        String insere = "INSERT INTO descarga VALUES (?,?,?,?,?,?,?,?)";
        banco(insere, "BAF0300", "12345", "14/12/26", "09:30", "00002", "0,25", "MANUAL", "01/12/27");
        banco(insere, "BAF0300", "54321", "15/12/26", "11:00", "00003", "R000", "RECUSA", "01/12/27");
        clica(c("jMenuItem1"));
    }

    @Test
    public void tabelaDosTestesGravados() throws Exception {
        gravaDoisTestes();
        assertTrue(visivel("jTable1"));
        JTable tabela = c("jTable1");
        assertEquals(2, tabela.getRowCount());
        // Rows are expected in insertion order, so row 1 is the second insert. Column 1 is the
        // serial number and column 6 the mode.
        assertEquals("54321", tabela.getValueAt(1, 1));
        assertEquals("RECUSA", tabela.getValueAt(1, 6));
    }

    @Test
    public void buscaPorNsDataENumero() throws Exception {
        gravaDoisTestes();
        escreve(c("jTextField1"), "12345");
        escreve(c("jFormattedTextField1"), "14/12/26");
        escreve(c("jTextField3"), "00002");
        // The serial, date and number filters together leave only the first inserted test.
        clica(c("jButton1"));
        JTable tabela = c("jTable1");
        assertEquals(1, tabela.getRowCount());
        assertEquals("09:30", tabela.getValueAt(0, 3));
    }

    @Test
    public void imprimeOTicketDaLinha() throws Exception {
        gravaDoisTestes();
        clica(c("jButton2"));
        // Printing with no row selected only shows a message.
        assertEquals("Selecione um teste na tabela para imprimir.", texto("lblMessage"));
        naEdt(() -> {
            ((JTable) c("jTable1")).setRowSelectionInterval(0, 0);
            return null;
        });
        // Taken before the click so impresso only accepts a PDF produced after it.
        long antes = System.currentTimeMillis();
        clica(c("jButton2"));
        String pdf = impresso(antes);
        assertTrue(pdf.contains("VALOR = 0,25mg/l"));
        assertTrue(pdf.contains("TST MANUAL 00002"));
        assertTrue(pdf.contains("BAF0300     NS:12345"));
    }

    @Test
    public void exportaCsvParaArquivoNovo() throws Exception {
        gravaDoisTestes();
        File arquivo = new File(Files.createTempDirectory("csv").toFile(), "testes.csv");
        clicaSemEsperar(c("jButton3"));
        salvaComo(arquivo);
        espera(() -> "Arquivo salvo.".equals(texto("lblMessage")), 10);
        // Each CSV line is the row's columns joined with ;, including a trailing one.
        assertEquals(Arrays.asList("BAF0300;12345;14/12/26;09:30;00002;0,25;MANUAL;01/12/27;",
                "BAF0300;54321;15/12/26;11:00;00003;R000;RECUSA;01/12/27;"), Files.readAllLines(arquivo.toPath()));

        clicaSemEsperar(c("jButton3"));
        salvaComo(arquivo);
        espera(() -> texto("lblMessage").startsWith("Arquivo já existe"), 10);
    }

    @Test
    public void mostraSobre() throws Exception {
        clica(c("jMenuItem4"));
        // About replaces the base panel.
        assertTrue(visivel("pnlSobre"));
        assertFalse(visivel("pnlBase"));
    }

    @Test
    public void sairEFecharAJanela() throws Exception {
        clicaSemEsperar(c("jMenuItem2"));
        // Exit from the menu only records the request, so the window stays usable for the next
        // step.
        espera(() -> saidaPedida() != null, 5);

        ligaBafometro(V5, "512");
        clica(c("btnConectar"));
        // Closing the window while connected must also disconnect and close the port.
        SwingUtilities.invokeLater(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
        espera(() -> saidaPedida() != null, 5);
        assertEquals(Sade300.Conexao.INEXISTENTE, etil().getEstado());
        assertFalse(portaAberta());
    }

    @Test
    public void tempoExcedidoDesconecta() throws Exception {
        conectaELoga(V5, "512");
        // adianta o relógio de inatividade para perto dos 160 s
        altera(campo(etil(), "timer"), "runningTime", 159000);
        // The inactivity watcher runs on its own thread, so the test polls for the disconnect
        // instead of checking once.
        espera(() -> etil().getEstado() == Sade300.Conexao.INEXISTENTE, 10);
        assertEquals("Tempo excedido! Recomeçe o processo.", texto("lblMessage"));
        assertEquals("Conectar", ((AbstractButton) c("btnConectar")).getText());
    }
}
