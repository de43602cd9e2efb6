/*
 * Test harness shared by the GUI tests. It starts socat with a linked pty pair so the programs'
 * /dev/ttyUSB0 reaches a Bafometro.java child process, and copies that child's output into a
 * buffer the tests read back. Other helpers run Swing work on the event thread, find and answer
 * modal dialogs by their text, and reach private fields by reflection. They also query the local
 * sade PostgreSQL database, read back the next CUPS-PDF file as text and trap System.exit. All
 * state is static, so one device runs at a time, and ligaBafometro must come before sopra,
 * calaBafometro or registro.
 */
package user;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Bancada dos testes dos dois programas: o substituto do bafômetro (stubs/) num par de pty do
 * socat, o banco sade local, a impressora CUPS-PDF e os diálogos modais das janelas.
 */
public class Bancada {

    public static final String SENHA = "1234";
    private static final String PONTA = "/tmp/sade-teste";
    private static Process socat;
    private static Process bafometro;
    private static PrintStream sopros;
    /**
     * A StringBuffer is synchronized, so the reader thread from guardaSaida can append while test
     * threads read it.
     */
    private static final StringBuffer registro = new StringBuffer();
    /**
     * Volatile because checkExit writes it on whichever thread called System.exit, while
     * saidaPedida reads it from the test thread.
     */
    private static volatile Integer saida;

    /** Sobe o par de pty e o substituto com a memória e a versão de software dadas. */
    public static void ligaBafometro(String memoria, String versao) throws Exception {
        // Stops any previous pair first, so a second call restarts the device with new memory
        // instead of leaving two socat processes on the same links.
        desligaBafometro();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=/dev/ttyUSB0", "pty,raw,echo=0,link=" + PONTA)
                .redirectErrorStream(true).start();
        // The child opens PONTA by path, so both links must exist before it starts; after 10
        // seconds the wait fails the test.
        espera(() -> new File(PONTA).exists() && new File("/dev/ttyUSB0").exists(), 10);
        // Cleared before the new child starts, so the "pronto" check below cannot match a line
        // left from the previous run.
        registro.setLength(0);
        // Runs the single source file with the test JVM's own java executable. The relative path
        // is resolved against the test's working directory.
        bafometro = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/Bafometro.java",
                PONTA, SENHA, memoria, versao).redirectErrorStream(true).start();
        // With autoflush on, each sopra line reaches the child's standard input at once, where it
        // becomes one breath reading.
        sopros = new PrintStream(bafometro.getOutputStream(), true);
        guardaSaida(bafometro, registro);
        // The child prints a line containing "pronto" after opening the port; the wait lasts up to
        // 30 seconds.
        espera(() -> registro.indexOf("pronto") >= 0, 30);
    }

    /** Copia, numa thread à parte, as linhas que o processo escreve para o buffer. */
    public static void guardaSaida(Process p, StringBuffer destino) {
        // A daemon thread never keeps the JVM alive. It ends when the process closes its output,
        // and a read error stops the copy without a report.
        Thread leitor = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String l; (l = r.readLine()) != null; ) {
                    destino.append(l).append('\n');
                }
            } catch (Exception e) {
            }
        });
        leitor.setDaemon(true);
        leitor.start();
    }

    public static void desligaBafometro() throws Exception {
        // The device process goes first, then socat, and waitFor makes the call return only after
        // both have exited. Null entries are skipped, so the call does nothing before any
        // ligaBafometro.
        for (Process p : new Process[]{bafometro, socat}) {
            if (p != null) {
                p.destroy();
                p.waitFor();
            }
        }
        bafometro = null;
        socat = null;
    }

    /** Para só o substituto: o programa fala pela porta e ninguém responde. */
    public static void calaBafometro() throws Exception {
        // socat keeps running, so the port still opens and accepts writes but nothing answers. The
        // field is not nulled, so a later desligaBafometro destroys it again. This throws
        // NullPointerException if no device was ever started.
        bafometro.destroy();
        bafometro.waitFor();
    }

    /** Um sopro no substituto, como o valor de 3 caracteres que o aparelho manda. */
    public static void sopra(String valor) {
        // The child skips lines that are not 3 characters after trimming, so other values send
        // nothing to the program.
        sopros.println(valor);
    }

    /** O que o substituto recebeu e enviou até aqui, uma linha por comando. */
    public static String registro() {
        // Holds everything the child printed: its ready line, a "<- " line per command received
        // and a "-> sopro" line per breath sent.
        return registro.toString();
    }

    /** Arquivo de memória com as linhas dadas. */
    public static String memoria(String... linhas) throws Exception {
        // The file is deleted at JVM exit and written as US-ASCII lines; the child drops empty
        // lines when it loads them.
        File f = File.createTempFile("memoria", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), Arrays.asList(linhas), StandardCharsets.US_ASCII);
        return f.getPath();
    }

    public static void espera(BooleanSupplier condicao, int segundos) throws InterruptedException {
        // For example, 10 seconds sets the deadline 10000 ms ahead. The condition is tested before
        // any sleep, so one already true returns at once; otherwise it is polled every 100 ms.
        long fim = System.currentTimeMillis() + segundos * 1000L;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("tempo esgotado esperando a condição");
            }
            Thread.sleep(100);
        }
    }

    /**
     * Walks from the runtime class up through its superclasses, so inherited private fields are
     * found. The first class that declares the name wins, and an unknown name throws
     * IllegalArgumentException with that name. The unchecked cast only fails where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object objeto, String nome) {
        for (Class<?> c = objeto.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(objeto);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(nome);
    }

    /**
     * Unlike campo, this looks only in the object's own class, so a field declared in a superclass
     * raises NoSuchFieldException.
     */
    public static void altera(Object objeto, String nome, Object valor) throws Exception {
        Field f = objeto.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        f.set(objeto, valor);
    }

    /** Roda na thread de eventos e espera o fim. */
    public static <T> T naEdt(Callable<T> tarefa) throws Exception {
        // An exception from the task is caught on the event thread and rethrown here, so a Swing
        // failure fails the calling test. invokeAndWait throws an Error if called from the event
        // thread itself.
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> erro = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(tarefa.call());
            } catch (Exception e) {
                erro.set(e);
            }
        });
        if (erro.get() != null) {
            throw erro.get();
        }
        return r.get();
    }

    /** Escreve no campo, na thread de eventos. */
    public static void escreve(JTextComponent campo, String texto) throws Exception {
        naEdt(() -> {
            campo.setText(texto);
            return null;
        });
    }

    /** Clique que espera a ação terminar. */
    public static void clica(AbstractButton botao) throws Exception {
        // doClick runs the listeners synchronously inside naEdt, so a listener that opens a modal
        // dialog would block here until the dialog closes.
        naEdt(() -> {
            botao.doClick();
            return null;
        });
    }

    /** Clique cuja ação abre um diálogo modal: não espera. */
    public static void clicaSemEsperar(AbstractButton botao) {
        // Queues the click and returns at once, so the test can wait with dialogo and answer a
        // modal dialog while the click is still inside it.
        SwingUtilities.invokeLater(botao::doClick);
    }

    /** Clique do mouse (pressiona, solta, clica), para os ouvintes de mouse. */
    public static void clicaComMouse(Component c) throws Exception {
        naEdt(() -> {
            // Sends the three events in the order a real click produces, at point (2,2) with click
            // count 1. dispatchEvent delivers them to the component's mouse listeners on the event
            // thread.
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
    }

    /** Espera um diálogo visível cujo texto contém o trecho e o devolve. */
    public static JDialog dialogo(String trecho) throws Exception {
        AtomicReference<JDialog> achado = new AtomicReference<>();
        // Every 100 ms for up to 60 seconds, each showing JDialog is matched on its title joined
        // with the messages of any JOptionPane inside it. The first match in window order wins.
        espera(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && (((JDialog) w).getTitle() + textos(w)).contains(trecho)) {
                    achado.set((JDialog) w);
                    return true;
                }
            }
            return false;
        }, 60);
        return achado.get();
    }

    /** Responde um diálogo do JOptionPane: escreve o texto (se houver campo) e clica OK. */
    public static void responde(String trecho, String texto) throws Exception {
        JDialog d = dialogo(trecho);
        naEdt(() -> {
            List<JTextField> campos = busca(d, JTextField.class);
            // A null texto skips the text field, for message-only dialogs. Otherwise the first
            // JTextField found depth-first receives the text, and a dialog without one throws
            // IndexOutOfBoundsException.
            if (texto != null) {
                campos.get(0).setText(texto);
            }
            // Every button whose text is exactly "OK" is clicked. If none matches, the dialog
            // stays up and the wait below fails after 10 seconds.
            for (AbstractButton b : busca(d, AbstractButton.class)) {
                if ("OK".equals(b.getText())) {
                    b.doClick();
                }
            }
            return null;
        });
        espera(() -> !d.isShowing(), 10);
    }

    /** Escolhe o arquivo no diálogo de salvar. */
    public static void salvaComo(File arquivo) throws Exception {
        // Takes any dialog whose title or message contains "Salvar". approveSelection then
        // confirms the chosen file as if the user had pressed the button.
        JDialog d = dialogo("Salvar");
        naEdt(() -> {
            JFileChooser fc = busca(d, JFileChooser.class).get(0);
            fc.setSelectedFile(arquivo);
            fc.approveSelection();
            return null;
        });
    }

    private static String textos(Container c) {
        StringBuilder sb = new StringBuilder();
        // getMessage returns an Object that is appended through its toString, so only string
        // messages give readable text to match.
        for (JOptionPane p : busca(c, JOptionPane.class)) {
            sb.append(p.getMessage());
        }
        return sb.toString();
    }

    /**
     * Searches depth-first with parents before their children, so a caller's get(0) is the first
     * match in that order. raiz itself is never tested, only its descendants.
     */
    public static <T> List<T> busca(Container raiz, Class<T> tipo) {
        List<T> lista = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c)) {
                lista.add(tipo.cast(c));
            }
            if (c instanceof Container) {
                lista.addAll(busca((Container) c, tipo));
            }
        }
        return lista;
    }

    /** Executa no banco sade e devolve as linhas, colunas separadas por "|". */
    public static List<String> banco(String sql, Object... valores) throws Exception {
        // Opens a new connection per call, closed by the try; closing the connection also closes
        // the statement and result set.
        try (Connection con = DriverManager.getConnection("jdbc:postgresql://localhost:5432/sade", "postgres", "")) {
            PreparedStatement stm = con.prepareStatement(sql);
            for (int i = 0; i < valores.length; i++) {
                stm.setObject(i + 1, valores[i]);
            }
            List<String> linhas = new ArrayList<>();
            // execute returns false for updates and DDL, which then give an empty list. A row (1,
            // NULL) yields "1|null", because getString returns null and StringBuilder appends it
            // as "null".
            if (stm.execute()) {
                ResultSet rs = stm.getResultSet();
                while (rs.next()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        sb.append(i > 1 ? "|" : "").append(rs.getString(i));
                    }
                    linhas.add(sb.toString());
                }
            }
            return linhas;
        }
    }

    /** Texto do próximo PDF que a impressora CUPS-PDF gravar depois do instante dado. */
    public static String impresso(long desde) throws Exception {
        File pasta = new File(System.getProperty("user.home"), "PDF");
        AtomicReference<File> pdf = new AtomicReference<>();
        espera(() -> {
            File[] arquivos = pasta.listFiles((d, n) -> n.endsWith(".pdf"));
            for (File f : arquivos == null ? new File[0] : arquivos) {
                // A file counts if it was modified no earlier than one second before desde. The
                // first match in listing order is taken, which is not necessarily the newest.
                if (f.lastModified() >= desde - 1000) {
                    pdf.set(f);
                    return true;
                }
            }
            return false;
        }, 60);
        Thread.sleep(1000);
        Process p = new ProcessBuilder("pdftotext", "-layout", pdf.get().getPath(), "-").start();
        // The "-" argument makes pdftotext write to standard output, and -layout keeps printed
        // columns aligned. The PDF is deleted afterwards so a later call cannot pick it up again.
        String texto = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        pdf.get().delete();
        return texto;
    }

    /** Impede o System.exit das janelas e guarda o código pedido. */
    @SuppressWarnings("removal")
    public static void bloqueiaSaida() {
        // On recent JVMs setSecurityManager throws UnsupportedOperationException unless the JVM is
        // started to allow it. The empty checkPermission grants everything else, so only exits are
        // checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // só o System.exit pedido pela janela; o do surefire e as consultas passam
                String pilha = Arrays.toString(new Throwable().getStackTrace());
                // For example, System.exit(0) reached from user.Gui leaves saida = 0, and the
                // caller gets a SecurityException instead of the JVM ending.
                if (pilha.contains("java.lang.System.exit")
                        && (pilha.contains("user.Gui") || pilha.contains("javax.swing.JFrame.processWindowEvent"))) {
                    saida = status;
                    throw new SecurityException("saída bloqueada no teste");
                }
            }
        });
    }

    /** O código do último System.exit bloqueado (e o esquece), ou null. */
    public static Integer saidaPedida() {
        // Reads and clears in one step, so each blocked exit is reported once, and the next call
        // returns null until another exit is trapped.
        Integer s = saida;
        saida = null;
        return s;
    }
}
