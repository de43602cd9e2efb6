/*
 * Unit tests for the sade package cover record parsing for three line formats, download statistics
 * and error codes, run against the user.Bancada stub. Tests connect through conectaELoga, the
 * @After method disconnects both the Sade300 and the stub, and erro captures a thrown
 * SADEException so its code and message can be checked.
 */
package sade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static user.Bancada.*;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Test;

/** Regras em que os trabalhos do programa 001 se apoiam: registros, faixas e erros. */
public class RegrasTest {

    /**
     * JUnit builds a new instance for every test, so each test gets a fresh Sade300.
     */
    private Sade300 etil = new Sade300();

    @After
    public void desliga() throws Exception {
        etil.desliga();
        desligaBafometro();
    }

    private void conectaELoga(String memoria, String versao) throws Exception {
        ligaBafometro(memoria, versao);
        assertTrue(etil.localizaEtilometro());
        assertTrue(etil.login(SENHA));
    }

    /**
     * Runs the call and returns the SADEException it throws. Any other exception escapes to the
     * test, and a normal return fails it.
     */
    private static SADEException erro(Callable<?> chamada) throws Exception {
        try {
            chamada.call();
        } catch (SADEException e) {
            return e;
        }
        fail("devia lançar SADEException");
        return null;
    }

    @Test
    public void registrosDosTresFormatos() {
        // Each getter reads a fixed slice of the raw line, so these expected values pin down the
        // slices for the three formats. Here getTipo_id_ex yields an empty string.
        SADEDadosNew v5 = new SADEDadosNew(";00002P00000000930141226011227241234ffffffffffff98765000ffffffff");
        assertEquals("P000", v5.getValorN());
        assertEquals("MANUAL", v5.getTexto_manual());
        assertEquals("PASSIVO", v5.getImprimir());
        assertEquals("09:30", v5.getHoraN());
        assertEquals("14/12/26", v5.getDataN());
        assertEquals("01/12/27", v5.getProx_calib());
        assertEquals("RG:", v5.getTipo_id_op());
        assertEquals("1234            ", v5.getId_op());
        assertEquals("", v5.getTipo_id_ex());
        assertEquals("98765           ", v5.getId_ex());

        SADEDadosNew2 v6 = new SADEDadosNew2("00000704500000124015122601122700");
        assertEquals("0,45", v6.getValorN2());
        assertEquals("NORMAL", v6.getImprimir());
        assertEquals("00007", v6.getNumero_teste());

        SADEDados antigo = new SADEDados("D025093014120");
        assertEquals("0,25", antigo.getValor());
        assertEquals("09:30", antigo.getHora());
        assertEquals("14/12", antigo.getData());
    }

    @Test
    public void estatisticasPorFaixaDeValor() throws Exception {
        String[] valores = {"0000", "0130", "0140", "0330", "0340", "P000", "N000", "R000"};
        String[] linhas = new String[valores.length];
        for (int i = 0; i < valores.length; i++) {
            linhas[i] = String.format("0%05d%s0000120015122601122700", i + 1, valores[i]);
        }
        conectaELoga(memoria(linhas), "601");
        // Version 601 selects the descargaDeDadosNovo2 path, and both the header count and size
        // must come to 8.
        SADEDescargaNew2 descarga = etil.descargaDeDadosNovo2();
        assertEquals(8, descarga.size());
        assertEquals(8, descarga.getNumeroTeste());
        assertEquals("8", etil.getTestesN());
        assertEquals("5", etil.getTeste_feitoN());
        // Five of the eight tests measured a value: 5 * 100 / 8 = 62.5, reported as 62.
        assertEquals("62", etil.getPorcent_testefeitoN());
        assertEquals("1", etil.getTeste_zeroN());
        assertEquals("1", etil.getTeste_zero10N());
        assertEquals("2", etil.getTeste_zero30N());
        assertEquals("1", etil.getTeste_maiorN());
        assertEquals("2", etil.getTeste_passivoN());
        assertEquals("1", etil.getTeste_passivo_positivoN());
        assertEquals("1", etil.getTeste_passivo_negativoN());
        assertEquals("1", etil.getTeste_recusaN());
    }

    @Test
    public void descargaRecusaChecksumELinhaInvalida() throws Exception {
        // o XOR dos 13 caracteres com o CR dá zero
        conectaELoga(memoria("D025093014120", "D02509301412r"), "101");
        // The second line differs from the first only in its last character, so its check fails
        // and the whole download ends with code 303.
        SADEException e = erro(etil::descargaDeDados);
        assertEquals(303, e.getCodigo());
        assertTrue(e.getMessage().contains("checksum"));
        etil.desliga();

        // An 11-character line is too short for the 13-character format and yields 304.
        conectaELoga(memoria("D0250930141"), "101");
        e = erro(etil::descargaDeDados);
        assertEquals(304, e.getCodigo());
        assertTrue(e.getMessage().startsWith("Linha de dados inválida"));
    }

    @Test
    public void descargaSemCabecalhoDa304() throws Exception {
        String[][] casos = {{"../stubs/memoria-v1.txt", "101"}, {"../stubs/memoria-v5.txt", "512"}, {"../stubs/memoria-v6.txt", "603"}};
        List<Callable<?>> descargas = Arrays.asList(etil::descargaDeDados, etil::descargaDeDadosNovo, etil::descargaDeDadosNovo2);
        for (int i = 0; i < casos.length; i++) {
            // Each memory file is paired by index with its version and with the download method
            // for that format.
            conectaELoga(casos[i][0], casos[i][1]);
            // After login the stub is silenced, so no header arrives and every format must fail
            // with the same code.
            calaBafometro();
            assertEquals(304, erro(descargas.get(i)).getCodigo());
            etil.desliga();
        }
    }

    @Test
    public void excecoesDeEstadoSenhaEValorMinimo() throws Exception {
        // Nothing is connected yet, so the state check rejects the download with code 1.
        SADEException e = erro(etil::descargaDeDados);
        assertEquals(1, e.getCodigo());
        assertEquals("Estado de conexão inválido para a operação: Descarga de dados.", e.getMessage());
        assertTrue(erro(() -> etil.login(SENHA)) instanceof SADEPasswordException);

        conectaELoga("../stubs/memoria-v1.txt", "101");
        assertEquals("A nova senha deve conter apenas números.", erro(() -> etil.trocaSenha("12a4", "12a4")).getMessage());
        assertEquals("Informe o valor mínimo para impressão.", erro(() -> etil.setaValorMinimo("")).getMessage());
        // Three digits give 202 and a non-digit gives 203.
        assertEquals(202, erro(() -> etil.setaValorMinimo("123")).getCodigo());
        assertEquals(203, erro(() -> etil.setaValorMinimo("a1")).getCodigo());
        // um dígito só ganha um zero à direita
        assertTrue(etil.setaValorMinimo("5"));
        // Waits until the stub's log shows that V50 was received.
        espera(() -> registro().contains("<- V50"), 5);
    }
}
