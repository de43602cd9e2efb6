/*
 * Substituto (stand-in) do bafômetro: não é o aparelho, só responde pela porta serial o que os dois
 * sade.Sade300 enviam, para que os programas rodem sem o equipamento.
 *
 * Uso: java stubs/Bafometro.java PORTA SENHA MEMORIA [VERSAO]
 *   PORTA   ponta do par de pty do socat (a outra ponta é a /dev/ttyUSB0 que os programas abrem)
 *   SENHA   senha de 4 números do aparelho
 *   MEMORIA arquivo texto com os testes gravados, um registro por linha, do mais antigo ao mais novo
 *   VERSAO  versão de software, 3 dígitos (padrão 101); o 1º dígito escolhe o formato da descarga:
 *           5 -> registros de 64 caracteres, 6 -> 32, outro -> 13
 * Cada linha digitada na entrada padrão (ex.: 045, P00, R00) é um sopro enviado ao programa 002.
 */

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class Bafometro {

    private static final String MODELO = "BAF0300";
    private static final String SERIAL = "12345";
    private static final String HARDWARE = "201";
    private static final String CALIBRACAO = "1227";
    private static final String UNIDADE = "mg/l";

    private OutputStream saida;
    private String senha;
    private String versao;
    private List<String> memoria;
    private boolean logado = false;
    private Duration desvio = Duration.ZERO;
    private int proximoTeste;

    public static void main(String[] args) throws IOException {
        Bafometro baf = new Bafometro();
        baf.senha = args[1];
        baf.memoria = new ArrayList<>(Files.readAllLines(Paths.get(args[2]), StandardCharsets.US_ASCII));
        baf.memoria.removeIf(String::isEmpty);
        baf.versao = args.length > 3 ? args[3] : "101";
        baf.proximoTeste = baf.numeroMaisNovo() + 1;
        baf.saida = new FileOutputStream(args[0]);
        InputStream entrada = new FileInputStream(args[0]);
        Thread sopros = new Thread(baf::sopros);
        sopros.setDaemon(true);
        sopros.start();
        System.out.println("Bafômetro pronto em " + args[0]);
        baf.atende(entrada);
    }

    // registros de 64 e 32 caracteres trazem o número do teste em 1-5; os de 13 não
    private int numeroMaisNovo() {
        if (memoria.isEmpty()) {
            return 0;
        }
        char formato = versao.charAt(0);
        if (formato == '5' || formato == '6') {
            return Integer.parseInt(memoria.get(memoria.size() - 1).substring(1, 6));
        }
        return memoria.size();
    }

    private void atende(InputStream entrada) throws IOException {
        int c;
        while ((c = entrada.read()) >= 0) {
            char comando = (char) c;
            switch (comando) {
                case 'E':
                    System.out.println("<- E");
                    logado = false;
                    envia(MODELO + "\r" + SERIAL + "\r" + versao + " " + HARDWARE + "\r" + CALIBRACAO + " " + UNIDADE + "\r");
                    break;
                case 'S': {
                    String digitos = le(entrada, 4);
                    System.out.println("<- S" + digitos);
                    if (logado) {
                        senha = digitos;
                        envia("\r");
                    } else if (digitos.equals(senha)) {
                        logado = true;
                        envia("\r");
                    } else {
                        envia("X");
                    }
                    break;
                }
                case 'H':
                    System.out.println("<- H");
                    String relogio = LocalDateTime.now().plus(desvio).format(DateTimeFormatter.ofPattern("HHmmddMMyy"));
                    // o ano vai com os dígitos invertidos: unidade na posição 10, dezena na 11
                    envia(relogio.substring(0, 8) + "20" + relogio.charAt(9) + relogio.charAt(8) + "\r");
                    break;
                case 'T': {
                    String t = le(entrada, 12);
                    System.out.println("<- T" + t);
                    LocalDateTime novo = LocalDateTime.of(2000 + Integer.parseInt("" + t.charAt(11) + t.charAt(10)),
                            Integer.parseInt(t.substring(6, 8)), Integer.parseInt(t.substring(4, 6)),
                            Integer.parseInt(t.substring(0, 2)), Integer.parseInt(t.substring(2, 4)));
                    desvio = Duration.between(LocalDateTime.now(), novo);
                    envia("\r");
                    break;
                }
                case 'A':
                    System.out.println("<- A");
                    memoria.clear();
                    envia("\r");
                    break;
                case 'V':
                    System.out.println("<- V" + le(entrada, 2));
                    envia("\r");
                    break;
                case 'Q':
                    System.out.println("<- Q");
                    logado = false;
                    break;
                case 'D':
                    System.out.println("<- D");
                    descarga();
                    break;
                default:
                    break;
            }
        }
    }

    private String le(InputStream entrada, int n) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            int c = entrada.read();
            if (c < 0) {
                break;
            }
            sb.append((char) c);
        }
        return sb.toString();
    }

    // cabeçalho, registros do mais novo ao mais antigo, depois ":"
    private void descarga() throws IOException {
        char formato = versao.charAt(0);
        String contagem = String.valueOf(numeroMaisNovo() + 1);
        StringBuilder sb = new StringBuilder("DN");
        if (formato == '5' || formato == '6') {
            sb.append("00000".substring(contagem.length())).append(contagem);
        } else {
            sb.append("0000".substring(contagem.length())).append(contagem);
        }
        sb.append('\r');
        for (int i = memoria.size() - 1; i >= 0; i--) {
            sb.append(memoria.get(i)).append('\r');
        }
        sb.append(":\r");
        envia(sb.toString());
    }

    // cada linha da entrada padrão é um sopro com o valor de 3 caracteres
    private void sopros() {
        try {
            BufferedReader linhas = new BufferedReader(new InputStreamReader(System.in));
            String valor;
            while ((valor = linhas.readLine()) != null) {
                valor = valor.trim();
                if (valor.length() != 3) {
                    continue;
                }
                String numero = String.format("%04X", proximoTeste++);
                System.out.println("-> sopro " + valor + ", teste " + numero);
                envia("\u0002" + MODELO + SERIAL + numero + CALIBRACAO + " " + valor + "\r");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized void envia(String texto) throws IOException {
        saida.write(texto.getBytes(StandardCharsets.US_ASCII));
        saida.flush();
    }
}
