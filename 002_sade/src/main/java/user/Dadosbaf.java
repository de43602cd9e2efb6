/*
 * Maps one row of the DADOSBAF table to a JPA entity. Most columns are held as strings, DATA as a
 * date-only value, RESULTADO as an integer, and IDENTIFICACAO is the primary key. Callers read
 * rows through the named queries declared on the class, each of which filters by equality on a
 * single field, and change rows through the plain setters. Equality, hash code and text form
 * depend only on the key, so two instances with the same IDENTIFICACAO count as the same row in
 * sets and maps, whatever their other fields hold.
 */
package user;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "DADOSBAF")
@NamedQueries({
    // Each query is run by its name string, such as Dadosbaf.findByNserie. Every findBy query
    // needs its named parameter, spelled like the field, bound before it runs; findAll takes none.
    @NamedQuery(name = "Dadosbaf.findAll", query = "SELECT d FROM Dadosbaf d"),
    @NamedQuery(name = "Dadosbaf.findByModelo", query = "SELECT d FROM Dadosbaf d WHERE d.modelo = :modelo"),
    @NamedQuery(name = "Dadosbaf.findByNserie", query = "SELECT d FROM Dadosbaf d WHERE d.nserie = :nserie"),
    @NamedQuery(name = "Dadosbaf.findByProxcalib", query = "SELECT d FROM Dadosbaf d WHERE d.proxcalib = :proxcalib"),
    @NamedQuery(name = "Dadosbaf.findByValor", query = "SELECT d FROM Dadosbaf d WHERE d.valor = :valor"),
    @NamedQuery(name = "Dadosbaf.findByData", query = "SELECT d FROM Dadosbaf d WHERE d.data = :data"),
    @NamedQuery(name = "Dadosbaf.findByHora", query = "SELECT d FROM Dadosbaf d WHERE d.hora = :hora"),
    @NamedQuery(name = "Dadosbaf.findByIdentificacao", query = "SELECT d FROM Dadosbaf d WHERE d.identificacao = :identificacao"),
    @NamedQuery(name = "Dadosbaf.findByEmpresa", query = "SELECT d FROM Dadosbaf d WHERE d.empresa = :empresa"),
    @NamedQuery(name = "Dadosbaf.findByResultado", query = "SELECT d FROM Dadosbaf d WHERE d.resultado = :resultado")})
public class Dadosbaf implements Serializable {
    private static final long serialVersionUID = 1L;
    @Column(name = "MODELO")
    private String modelo;
    @Column(name = "NSERIE")
    private String nserie;
    @Column(name = "PROXCALIB")
    private String proxcalib;
    @Column(name = "VALOR")
    private String valor;
    @Column(name = "DATA")
    @Temporal(TemporalType.DATE)
    private Date data;
    @Column(name = "HORA")
    private String hora;
    // No generator is declared, so the caller must assign the key before persisting. Placing @Id
    // on a field also makes the provider read and write all fields directly rather than through
    // the getters.
    @Id
    @Basic(optional = false)
    @Column(name = "IDENTIFICACAO")
    private Integer identificacao;
    @Column(name = "EMPRESA")
    private String empresa;
    @Column(name = "RESULTADO")
    private Integer resultado;

    public Dadosbaf() {
    }

    public Dadosbaf(Integer identificacao) {
        this.identificacao = identificacao;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getNserie() {
        return nserie;
    }

    public void setNserie(String nserie) {
        this.nserie = nserie;
    }

    public String getProxcalib() {
        return proxcalib;
    }

    public void setProxcalib(String proxcalib) {
        this.proxcalib = proxcalib;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public Integer getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(Integer identificacao) {
        this.identificacao = identificacao;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public Integer getResultado() {
        return resultado;
    }

    public void setResultado(Integer resultado) {
        this.resultado = resultado;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses only the key, so the hash stays in step with equals. A null key gives 0, and key 7
        // gives 7, since an Integer hashes to its value.
        hash += (identificacao != null ? identificacao.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Dadosbaf)) {
            return false;
        }
        Dadosbaf other = (Dadosbaf) object;
        // Returns false when exactly one key is null or the keys differ. Two instances that both
        // lack a key compare equal.
        if ((this.identificacao == null && other.identificacao != null) || (this.identificacao != null && !this.identificacao.equals(other.identificacao))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "user.Dadosbaf[identificacao=" + identificacao + "]";
    }
    
}
