/*
 * Starts user.Terminal in a child JVM with the same classpath while the stub is on, and waits
 * until the stub has received the E command. It then checks that the process is still alive and
 * that its output lists ttyUSB0.
 */
package user;

import static org.junit.Assert.assertTrue;
import static user.Bancada.*;

import org.junit.After;
import org.junit.Test;

/** Modo terminal: lista as portas, acha e identifica o bafômetro e fica com a ligação aberta. */
public class TerminalTest {

    private Process terminal;

    @After
    public void encerra() throws Exception {
        // Killed after every test, since the program keeps running on its own.
        terminal.destroy();
        desligaBafometro();
    }

    @Test
    public void listaAsPortasEIdentificaOBafometro() throws Exception {
        ligaBafometro("../stubs/memoria-v5.txt", "512");
        terminal = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "user.Terminal").redirectErrorStream(true).start();
        StringBuffer saida = new StringBuffer();
        guardaSaida(terminal, saida);
        espera(() -> registro().contains("<- E"), 30);
        // identificado, o programa segue com a ligação (e o relógio de inatividade) aberta
        Thread.sleep(3000);
        assertTrue(terminal.isAlive());
        assertTrue(saida.toString().startsWith("Modo terminal!"));
        assertTrue(saida.toString().contains(": ttyUSB0\n"));
    }
}
