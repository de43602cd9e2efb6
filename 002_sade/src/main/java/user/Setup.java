/*
 * Maps rows of the SETUP table to a JPA entity holding eleven string columns and an integer
 * primary key, CONTROLE. Every setting, including the VALOR and FAIXAS columns, is stored as text,
 * so the mapping itself enforces no numeric format or range. Reads go through the thirteen named
 * queries, one returning all rows and twelve filtering by equality on a single field, while writes
 * go through the setters. Equality and hashing rest only on controle, so two instances with the
 * same CONTROLE value are treated as one row.
 */
package user;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "SETUP")
@NamedQueries({
    // Queries are looked up by name, for example Setup.findByPortacom, and each findBy query needs
    // its parameter, named like the field, bound before it runs. findAll returns a list that may
    // hold any number of rows, including none.
    @NamedQuery(name = "Setup.findAll", query = "SELECT s FROM Setup s"),
    @NamedQuery(name = "Setup.findByNomeempresa", query = "SELECT s FROM Setup s WHERE s.nomeempresa = :nomeempresa"),
    @NamedQuery(name = "Setup.findByLocal", query = "SELECT s FROM Setup s WHERE s.local = :local"),
    @NamedQuery(name = "Setup.findByPortacom", query = "SELECT s FROM Setup s WHERE s.portacom = :portacom"),
    @NamedQuery(name = "Setup.findByDuasfaixas", query = "SELECT s FROM Setup s WHERE s.duasfaixas = :duasfaixas"),
    @NamedQuery(name = "Setup.findByTresfaixas", query = "SELECT s FROM Setup s WHERE s.tresfaixas = :tresfaixas"),
    @NamedQuery(name = "Setup.findByValorum", query = "SELECT s FROM Setup s WHERE s.valorum = :valorum"),
    @NamedQuery(name = "Setup.findByValordois", query = "SELECT s FROM Setup s WHERE s.valordois = :valordois"),
    @NamedQuery(name = "Setup.findByValortres", query = "SELECT s FROM Setup s WHERE s.valortres = :valortres"),
    @NamedQuery(name = "Setup.findByTextosim", query = "SELECT s FROM Setup s WHERE s.textosim = :textosim"),
    @NamedQuery(name = "Setup.findByTextonao", query = "SELECT s FROM Setup s WHERE s.textonao = :textonao"),
    @NamedQuery(name = "Setup.findByTexto", query = "SELECT s FROM Setup s WHERE s.texto = :texto"),
    @NamedQuery(name = "Setup.findByControle", query = "SELECT s FROM Setup s WHERE s.controle = :controle")})
public class Setup implements Serializable {
    private static final long serialVersionUID = 1L;
    // Each of these columns is nullable as mapped, because no optional or nullable flag is set on
    // it; a null field is written as SQL NULL.
    @Column(name = "NOMEEMPRESA")
    private String nomeempresa;
    @Column(name = "LOCAL")
    private String local;
    @Column(name = "PORTACOM")
    private String portacom;
    @Column(name = "DUASFAIXAS")
    private String duasfaixas;
    @Column(name = "TRESFAIXAS")
    private String tresfaixas;
    @Column(name = "VALORUM")
    private String valorum;
    @Column(name = "VALORDOIS")
    private String valordois;
    @Column(name = "VALORTRES")
    private String valortres;
    @Column(name = "TEXTOSIM")
    private String textosim;
    @Column(name = "TEXTONAO")
    private String textonao;
    @Column(name = "TEXTO")
    private String texto;
    // CONTROLE is the only required column. With no generator, the caller must supply it before
    // persisting, for example through Setup(Integer).
    @Id
    @Basic(optional = false)
    @Column(name = "CONTROLE")
    private Integer controle;

    public Setup() {
    }

    public Setup(Integer controle) {
        this.controle = controle;
    }

    public String getNomeempresa() {
        return nomeempresa;
    }

    public void setNomeempresa(String nomeempresa) {
        this.nomeempresa = nomeempresa;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPortacom() {
        return portacom;
    }

    public void setPortacom(String portacom) {
        this.portacom = portacom;
    }

    public String getDuasfaixas() {
        return duasfaixas;
    }

    public void setDuasfaixas(String duasfaixas) {
        this.duasfaixas = duasfaixas;
    }

    public String getTresfaixas() {
        return tresfaixas;
    }

    public void setTresfaixas(String tresfaixas) {
        this.tresfaixas = tresfaixas;
    }

    public String getValorum() {
        return valorum;
    }

    public void setValorum(String valorum) {
        this.valorum = valorum;
    }

    public String getValordois() {
        return valordois;
    }

    public void setValordois(String valordois) {
        this.valordois = valordois;
    }

    public String getValortres() {
        return valortres;
    }

    public void setValortres(String valortres) {
        this.valortres = valortres;
    }

    public String getTextosim() {
        return textosim;
    }

    public void setTextosim(String textosim) {
        this.textosim = textosim;
    }

    public String getTextonao() {
        return textonao;
    }

    public void setTextonao(String textonao) {
        this.textonao = textonao;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public Integer getControle() {
        return controle;
    }

    public void setControle(Integer controle) {
        this.controle = controle;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the key's Integer hash, so controle 1 hashes to 1 and a null controle to 0,
        // consistent with equals.
        hash += (controle != null ? controle.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Setup)) {
            return false;
        }
        Setup other = (Setup) object;
        // Two instances are equal when both keys are null or both are equal. One null key against
        // a set key, or two differing keys, return false.
        if ((this.controle == null && other.controle != null) || (this.controle != null && !this.controle.equals(other.controle))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the key, for example user.Setup[controle=1], so the settings values do not
        // appear when this object is printed.
        return "user.Setup[controle=" + controle + "]";
    }
    
}
