/*
 * Maps one row of the FUNC table to a JPA entity with an integer key, IDENTIFICACAO, and two
 * string columns, NOME and FUNCAO. Named queries fetch all rows or filter by equality on one
 * field. The identity methods use only the key, so instances with the same IDENTIFICACAO are
 * treated as the same row.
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
@Table(name = "FUNC")
@NamedQueries({
    @NamedQuery(name = "Func.findAll", query = "SELECT f FROM Func f"),
    @NamedQuery(name = "Func.findByIdentificacao", query = "SELECT f FROM Func f WHERE f.identificacao = :identificacao"),
    @NamedQuery(name = "Func.findByNome", query = "SELECT f FROM Func f WHERE f.nome = :nome"),
    @NamedQuery(name = "Func.findByFuncao", query = "SELECT f FROM Func f WHERE f.funcao = :funcao")})
public class Func implements Serializable {
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the caller sets identificacao before the entity is persisted,
    // for example through the one-argument constructor.
    @Id
    @Basic(optional = false)
    @Column(name = "IDENTIFICACAO")
    private Integer identificacao;
    @Column(name = "NOME")
    private String nome;
    @Column(name = "FUNCAO")
    private String funcao;

    public Func() {
    }

    public Func(Integer identificacao) {
        this.identificacao = identificacao;
    }

    public Integer getIdentificacao() {
        return identificacao;
    }

    public void setIdentificacao(Integer identificacao) {
        this.identificacao = identificacao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFuncao() {
        return funcao;
    }

    public void setFuncao(String funcao) {
        this.funcao = funcao;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null key hashes to 0, which matches equals, since equals treats two keyless instances
        // as equal.
        hash += (identificacao != null ? identificacao.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Func)) {
            return false;
        }
        Func other = (Func) object;
        // Returns false when only one side has a key or when the two Integer values differ, for
        // example 3 against 4.
        if ((this.identificacao == null && other.identificacao != null) || (this.identificacao != null && !this.identificacao.equals(other.identificacao))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "user.Func[identificacao=" + identificacao + "]";
    }
    
}
