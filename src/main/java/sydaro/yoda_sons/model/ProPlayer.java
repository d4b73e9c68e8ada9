/*
 * Serializable holder for a player's profile image resource id, name and sound list, which
 * AdapterProplayer reads to fill each row.
 */
package sydaro.yoda_sons.model;

import java.io.Serializable;
import java.util.List;

public class ProPlayer implements Serializable {

    private int imagem_perfil;
    private String nome;
    /**
     * Neither constructor sets it, so it stays null until setSomList is called.
     */
    private List<Som> somList;

    public ProPlayer() {
    }

    public ProPlayer(int imagem_perfil, String nome) {
        this.imagem_perfil = imagem_perfil;
        this.nome = nome;
    }

    public int getImagem_perfil() {
        return imagem_perfil;
    }

    public void setImagem_perfil(int imagem_perfil) {
        this.imagem_perfil = imagem_perfil;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<Som> getSomList() {
        return somList;
    }

    public void setSomList(List<Som> somList) {
        this.somList = somList;
    }
}
