package sydaro.yoda_sons.model;

import java.io.Serializable;

/**
 * A sound: nome is the name of its res/raw resource, caminho its android.resource URI.
 */
public class Som implements Serializable {

    private String nome;
    private String caminho;

    public Som() {
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCaminho(String caminho) {
        this.caminho = caminho;
    }
}
