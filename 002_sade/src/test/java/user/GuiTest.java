/*
 * End-to-end tests of the online test window drive one Gui, opened in abre with a stub holding 25
 * identical records and two people in funcionariosade. responde answers each dialog in the order
 * the window raises it. setup writes the configuration row, testeOnline walks through the menu,
 * port choice, one blow and four identification prompts, and resultado reads the verdict label.
 * Tests run in name order over the shared window, and desliga disconnects after each one so the
 * port reappears in the next setup.
 */
package user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static user.Bancada.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import sade.Sade300;

/** Os trabalhos da janela "SADE 320": setup, teste online, pessoas, gravação e impressão. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuiTest {

    private static Gui gui;

    @BeforeClass
    public static void abre() throws Exception {
        bloqueiaSaida();
        String[] linhas = new String[25];
        // Twenty-five copies of one record in the oldest format, paired with version 101.
        Arrays.fill(linhas, "D025093014120");
        ligaBafometro(memoria(linhas), "101");
        banco("DELETE FROM funcionariosade");
        // 111 and 333 are the ids that testeOnline gives for examinee, operator and both
        // witnesses.
        banco("INSERT INTO funcionariosade VALUES (?,?,?)", "111", "Ana", "Motorista");
        banco("INSERT INTO funcionariosade VALUES (?,?,?)", "333", "Caio", "Testemunha");
        Gui.main(new String[0]);
        // Window só marca visible = false depois de entrar na lista: a janela é pega na thread de
        // eventos, depois que main termina de construí-la e mostrá-la.
        espera(() -> Frame.getFrames().length > 0, 30);
        gui = naEdt(() -> (Gui) Frame.getFrames()[0]);
    }

    // a porta que um teste deixa aberta some da lista de portas do Setup seguinte
    @After
    public void desliga() throws Exception {
        naEdt(() -> {
            // Read and disconnected on the event thread.
            if (gui.etil.getEstado() != Sade300.Conexao.INEXISTENTE) {
                gui.etil.desliga();
            }
            return null;
        });
    }

    /** Um setup salvo, com a segunda e a terceira faixa dadas. */
    private static void setup(String faixa2, String faixa3) throws Exception {
        banco("DELETE FROM setup");
        // Only faixa2 and faixa3 vary between tests; the second column is the port that the window
        // preselects.
        banco("INSERT INTO setup VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", "Empresa X", "/dev/ttyUSB0", "0,00", faixa2, faixa3,
                "Texto", "Local Y", "2 Faixas", "3 Faixas", "1", "Sim", "Não");
    }

    /** Iniciar Teste Online, porta escolhida, um sopro e as quatro identificações. */
    private static void testeOnline(String valor, String... identificacoes) throws Exception {
        clicaSemEsperar(gui.jMenuItem1);
        // The prompts must come in this order: port, then the blow, then examinee, operator and
        // the two witnesses, which share one prompt text.
        responde("Escolha a porta", null);
        sopra(valor);
        responde("identificação do examinado", identificacoes[0]);
        responde("identificação do operador", identificacoes[1]);
        responde("identificação da testemunha", identificacoes[2]);
        responde("identificação da testemunha", identificacoes[3]);
    }

    private static String resultado(String valor) throws Exception {
        testeOnline(valor, "111", "111", "333", "333");
        // jLabel32 holds the verdict for the value blown.
        return gui.jLabel32.getText();
    }

    // roda primeiro (ordem dos nomes): o controle do setup lido fica na janela
    @Test
    public void abreOSetupComAsPortasNoPrimeiroUso() throws Exception {
        // With no setup saved, starting a test shows the setup panel with the available port
        // instead of connecting.
        banco("DELETE FROM setup");
        clica(gui.jMenuItem1);
        assertTrue(gui.pnlSetup.isShowing());
        assertEquals("/dev/ttyUSB0", gui.jComboBox1.getItemAt(0));
        assertEquals(Sade300.Conexao.INEXISTENTE, gui.etil.getEstado());
    }

    @Test
    public void setupCarregaSalvaEAlternaFaixas() throws Exception {
        setup("0,05", "0,33");
        clica(gui.jMenuItem3);
        assertTrue(gui.pnlSetup.isShowing());
        assertEquals("/dev/ttyUSB0", gui.jComboBox1.getSelectedItem());
        assertEquals("Empresa X", gui.jTextField1.getText());
        assertEquals("0,05", gui.jTextField4.getText());
        assertEquals("0,33", gui.jTextField5.getText());
        assertEquals("Local Y", gui.jTextField2.getText());

        // The first mouse click on jRadioButton1 disables the third band's field and
        // jRadioButton2, and the second click enables them again.
        clicaComMouse(gui.jRadioButton1);
        assertFalse(gui.jTextField5.isEnabled());
        assertFalse(gui.jRadioButton2.isEnabled());
        clicaComMouse(gui.jRadioButton1);
        assertTrue(gui.jTextField5.isEnabled());
        assertTrue(gui.jRadioButton2.isEnabled());

        escreve(gui.jTextField1, "Empresa Z");
        clicaSemEsperar(gui.jButton1);
        responde("Dados salvos com sucesso!", null);
        // Saving appends rather than replaces: the saved values are expected in the second row,
        // with controle 1.
        assertEquals("Empresa Z|/dev/ttyUSB0|0,05|1", banco("SELECT nome, portacom, valor2, controle FROM setup").get(1));
    }

    @Test
    public void testeOnlineMostraOTesteEBuscaAsPessoas() throws Exception {
        setup("0,05", "0,33");
        // um teste antes, com todos cadastrados: nada dele fica para o seguinte
        testeOnline("010", "111", "111", "333", "333");
        // Number of the previous test, which the next one must exceed by one.
        int numeroAnterior = Integer.parseInt(gui.jLabel29.getText());
        clicaSemEsperar(gui.jMenuItem1);
        responde("Escolha a porta", null);
        sopra("045");
        responde("identificação do examinado", "111");
        responde("identificação do operador", "999");
        // Unknown ids raise a warning dialog after their prompt, and the matching name fields stay
        // empty.
        responde("Operador não cadastrado", null);
        responde("identificação da testemunha", "333");
        responde("identificação da testemunha", "444");
        responde("Testemunha não cadastrada", null);

        assertEquals("BAF0300", gui.jLabel27.getText());
        assertEquals("12345", gui.jLabel28.getText());
        assertEquals(String.valueOf(numeroAnterior + 1), gui.jLabel29.getText());
        assertEquals("12/27", gui.jLabel30.getText());
        // The blown value 045 is shown as 0,45, which is above the third band 0,33, hence Perigo.
        assertEquals("0,45", gui.jLabel31.getText());
        assertEquals("Perigo", gui.jLabel32.getText());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), gui.jLabel33.getText());
        assertEquals("Ana", gui.jTextField7.getText());
        assertEquals("Motorista", gui.jTextField9.getText());
        assertEquals("", gui.jTextField11.getText());
        assertEquals("Caio", gui.jTextField13.getText());
        assertEquals("", gui.jTextField17.getText());
    }

    @Test
    public void cadastraPessoaComEnterNaFuncao() throws Exception {
        banco("DELETE FROM funcionariosade WHERE identifica = ?", "555");
        escreve(gui.jTextField11, "555");
        escreve(gui.jTextField10, "Rui");
        escreve(gui.jTextField12, "Operador");
        // postActionEvent on the event thread stands for pressing Enter in the role field, which
        // saves the person.
        SwingUtilities.invokeLater(gui.jTextField12::postActionEvent);
        responde("Dados salvos com sucesso!", null);
        assertEquals(Arrays.asList("555|Rui|Operador"), banco("SELECT * FROM funcionariosade WHERE identifica = ?", "555"));
    }

    @Test
    public void salvaOTeste() throws Exception {
        setup("0,05", "0,33");
        banco("DELETE FROM bancosade");
        testeOnline("045", "111", "111", "333", "333");
        clicaSemEsperar(gui.jButton2);
        responde("Dados salvos com sucesso!", null);
        // The stored row repeats the shown date and time labels, examinee id 111 and the company
        // from setup.
        assertEquals(Arrays.asList("BAF0300|12345|12/27|0,45|" + gui.jLabel33.getText() + "|" + gui.jLabel34.getText() + "|111|Empresa X"),
                banco("SELECT * FROM bancosade"));
    }

    @Test
    public void imprimeOLaudo() throws Exception {
        setup("0,05", "0,33");
        testeOnline("045", "111", "111", "333", "333");
        // Taken before the click so impresso only accepts a PDF printed after it.
        long antes = System.currentTimeMillis();
        clica(gui.jButton3);
        String pdf = impresso(antes);
        assertTrue(pdf.contains("Empresa X"));
        assertTrue(pdf.contains("Modelo: BAF0300"));
        assertTrue(pdf.contains("Resultado: Valor:0,45"));
        assertTrue(pdf.contains("Nome do examinado: Ana"));
    }

    @Test
    public void sobreSairEFecharAJanela() throws Exception {
        clica(gui.jMenuItem4);
        // About shows pnlDescarga and hides the base panel.
        assertTrue(gui.pnlDescarga.isShowing());
        assertFalse(gui.pnlBase.isVisible());

        clicaSemEsperar(gui.jMenuItem2);
        // Only the request is recorded, so the window stays up for the close test below.
        espera(() -> saidaPedida() != null, 5);

        setup("0,05", "0,33");
        testeOnline("045", "111", "111", "333", "333");
        SwingUtilities.invokeLater(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
        espera(() -> saidaPedida() != null, 5);
        assertEquals(Sade300.Conexao.INEXISTENTE, gui.etil.getEstado());
    }

    @Test
    public void loginComSenhaErradaDesliga() throws Exception {
        setup("0,05", "0,33");
        testeOnline("045", "111", "111", "333", "333");
        // o relógio de inatividade só parte quando o tratamento do teste termina
        naEdt(() -> null);
        Thread relogio = campo(gui.etil, "timer");
        assertTrue(relogio.isAlive());
        assertFalse(gui.etil.login("9999"));
        assertEquals(Sade300.Conexao.INEXISTENTE, gui.etil.getEstado());
        // A failed login must end the timer thread; join waits up to 5000 ms for it.
        relogio.join(5000);
        assertFalse(relogio.isAlive());
    }

    @Test
    public void resultadoPelasFaixasDoSetup() throws Exception {
        setup("0,05", "");
        // With only the second band at 0,05, 0,03 is Normal and 0,06 is Perigo, while P and R
        // values bypass the bands.
        assertEquals("Normal", resultado("003"));
        assertEquals("Perigo", resultado("006"));
        assertEquals("Teste Passivo", resultado("P00"));
        assertEquals("Recusa de sopro", resultado("R00"));
        setup("0,05", "0,33");
        // With the third band 0,33 added, 0,10 falls between 0,05 and 0,33 and becomes Atenção.
        assertEquals("Atenção", resultado("010"));
        assertEquals("Teste Passivo", resultado("P00"));
        assertEquals("Recusa de sopro", resultado("R00"));
    }
}
