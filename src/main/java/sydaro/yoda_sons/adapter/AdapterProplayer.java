/*
 * Shows a list of ProPlayer entries in a RecyclerView, one row each, inflating adapter_proplayer
 * into a ViewHolderProplayer that keeps its image and two text views. onBindViewHolder reads the
 * entry at the row's position and fills those views. Only the row at the last index gets a
 * description text.
 */
package sydaro.yoda_sons.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sydaro.yoda_sons.R;
import sydaro.yoda_sons.model.ProPlayer;

import java.util.List;

public class AdapterProplayer extends RecyclerView.Adapter<AdapterProplayer.ViewHolderProplayer> {

    private List<ProPlayer> proPlayerList;

    public AdapterProplayer(List<ProPlayer> proPlayerList) {
        this.proPlayerList = proPlayerList;
    }

    @NonNull
    @Override
    public ViewHolderProplayer onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_proplayer, parent, false);

        return new ViewHolderProplayer(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderProplayer holder, int position) {

        ProPlayer proPlayer = proPlayerList.get(position);

        holder.imageView_perfil.setImageResource(proPlayer.getImagem_perfil());
        holder.textView_proplayer.setText(proPlayer.getNome());

        // Only the final index (size - 1) shows the ad prompt. With 5 players, position 4 gets it
        // and positions 0 to 3 get an empty string.
        if (position == proPlayerList.size() - 1) {
            holder.textView_descricao.setText("Assista a este anúncio para ter acesso aos melhores e longos áudios engraçados");
        }else{
            // Clearing is needed because holders are recycled. Without it, a view that once showed
            // the last row would carry the prompt into another position.
            holder.textView_descricao.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return proPlayerList.size();
    }


    /**
     * Looks up its three views once, at creation, so binding a row does no view search.
     */
    public class ViewHolderProplayer extends RecyclerView.ViewHolder {

        ImageView imageView_perfil;
        TextView textView_proplayer, textView_descricao;

        public ViewHolderProplayer(@NonNull View itemView) {
            super(itemView);

            imageView_perfil = itemView.findViewById(R.id.imageView_perfil);
            textView_proplayer = itemView.findViewById(R.id.textView_proplayer);
            textView_descricao = itemView.findViewById(R.id.textView_descricao);

        }
    }

}
