/*
 * Lists Som entries as tappable names in a RecyclerView and plays the matching raw audio resource
 * when a name is tapped. All rows share the single MediaPlayer held by the adapter. A tap
 * therefore first stops and frees whatever is playing, from any row, before a new player is
 * created. The holder's liberarRecursos does that freeing, and it runs again on playback
 * completion, leaving the field null when nothing plays.
 */
package sydaro.yoda_sons.adapter;

import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sydaro.yoda_sons.R;
import sydaro.yoda_sons.model.Som;

import java.util.List;

public class AdapterSom extends RecyclerView.Adapter<AdapterSom.ViewHolderSom> {

    private List<Som> somList;
    /**
     * Set by a click and cleared back to null by liberarRecursos.
     */
    private MediaPlayer mediaPlayer;

    public AdapterSom(List<Som> somList) {
        this.somList = somList;
    }

    @NonNull
    @Override
    public ViewHolderSom onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_som, parent, false);

        return new ViewHolderSom(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderSom viewHolderSom, int position) {
        final Som som = somList.get(position);
        viewHolderSom.textView_nomeSom.setText(som.getNome());

        viewHolderSom.textView_nomeSom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                viewHolderSom.liberarRecursos();

                // Reads the holder's position at click time rather than the bound position,
                // because the holder may have been rebound to another row since.
                Som somReproduzir =  somList.get(viewHolderSom.getAdapterPosition());
                // Resolves the sound name as a raw resource entry in package sydaro.yoda_sons, so
                // a Som named x maps to R.raw.x.
                int id = v.getResources().getIdentifier(somReproduzir.getNome(),"raw", "sydaro.yoda_sons");
                mediaPlayer = MediaPlayer.create(v.getContext(), id);
                mediaPlayer.start();

                // When playback finishes, the player is released and the field cleared, so a
                // finished sound holds no player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        viewHolderSom.liberarRecursos();
                    }
                });

            }
        });
    }


    @Override
    public int getItemCount() {
        return somList.size();
    }

    public class ViewHolderSom extends RecyclerView.ViewHolder {

        TextView textView_nomeSom;

        public ViewHolderSom(@NonNull View itemView) {
            super(itemView);


            textView_nomeSom = itemView.findViewById(R.id.textView_nomeSom);

        }

        /**
         * stop is called only while playing; reset and release then free the player. Setting the
         * field to null lets later calls skip the block.
         */
        private void liberarRecursos() {

            if( mediaPlayer != null){

                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }
    }

}
