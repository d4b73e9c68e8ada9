/*
 * Plays and shares the sounds of the ProPlayer received from MainActivity under the "proplayer"
 * extra. A tap resolves the Som name to a raw resource id and plays it in the single MediaPlayer
 * field. liberarRecursos releases that player before every new sound, on completion, on pause and
 * on destroy. A long press copies the raw resource to external storage and shares it through a
 * FileProvider URI. Pressing up shows a loaded interstitial first and finishes the activity when
 * it closes; otherwise it finishes at once.
 */
package sydaro.yoda_sons.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import sydaro.yoda_sons.R;
import sydaro.yoda_sons.adapter.AdapterSom;
import sydaro.yoda_sons.config.RecyclerItemClickListener;
import sydaro.yoda_sons.model.ProPlayer;
import sydaro.yoda_sons.model.Som;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

public class SecondaryActivity extends AppCompatActivity implements Serializable{

    private RecyclerView recyclerView_listaSons;
    private InterstitialAd interstitialAd;
    private AdView adView_top_sons, adView_bot_sons;


    /**
     * Holds at most one player at a time; null means nothing is playing or held.
     */
    private MediaPlayer mediaPlayer; // player de audio

    /**
     * List positions from the RecyclerView index directly into this list, since the adapter is
     * built from it.
     */
    private List<Som> somList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary);

        // Enables the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        recyclerView_listaSons = findViewById(R.id.recyclerView_listaSons);
        adView_top_sons = findViewById(R.id.adView_top_sons) ;
        adView_bot_sons = findViewById(R.id.adView_bot_sons) ;

        //Recuperar a lista de lista de sons
        Bundle bundle = getIntent().getExtras();
        // Relies on MainActivity putting the ProPlayer under this same key.
        ProPlayer proPlayer = (ProPlayer) bundle.get("proplayer");
        somList = proPlayer.getSomList();


        //configurar adapter
        AdapterSom adapterSom = new AdapterSom(somList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView_listaSons.setLayoutManager(layoutManager);

        recyclerView_listaSons.addItemDecoration(
                new DividerItemDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL));

        recyclerView_listaSons.setHasFixedSize(true);

        recyclerView_listaSons.setAdapter(adapterSom);

        // evendo de click no recyclerView
        recyclerView_listaSons.addOnItemTouchListener(new RecyclerItemClickListener(
                getApplicationContext(),
                recyclerView_listaSons,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Releasing first stops any sound still playing, so taps never overlap.
                        liberarRecursos(); // limpar mediaplayer evitar vazamento de memoria
                        Som som = somList.get(position);
                        // Som names equal R.raw field names, as set in MainActivity.adicionarSons,
                        // so for example yoda2_abc resolves back to that resource's id.
                        mediaPlayer = MediaPlayer.create(
                                getApplicationContext(),
                                getResources().getIdentifier(som.getNome(),"raw",getPackageName())
                        );
                        //iniciar audio
                        mediaPlayer.start();

                        // add evento quando audio tiver finalizado
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Frees the player as soon as the sound ends, instead of holding
                                // it until the next tap.
                                liberarRecursos();// apos finalizar o audio o recurso é liberado
                            }
                        });
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        parent.getAdapter();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // A long press also stops any sound that is playing.
                        liberarRecursos(); // limpar mediaplayer evitar vazamento de memoria

                        Som som = somList.get(position);

                        //verificar criaçao e leitura
                        if(verificarDisponibiliadeArmazenamentoExterno()){
                            if (isExternalStorageReadable()){

                                //copiar audio para a midia externa(EXTERNALSTORAGE)
                                if (!copiarArquivoParaArmazenamentoExterno(
                                        getResources().
                                                getIdentifier(som.getNome(),"raw",getPackageName()),
                                        som.getNome()+".mp3"
                                )){
                                    Toast.makeText(getApplicationContext(),
                                            "Não foi possível copiar o áudio!",
                                            Toast.LENGTH_LONG).show();
                                    // Stops here so that no share is attempted for a file that was
                                    // not written.
                                    return;
                                }

                                //criar o objeto intent para compartilhar
                                // definir o authority do provider
                                File file = new File(Environment.
                                        getExternalStorageDirectory().getPath()+"/Android/data",
                                        som.getNome()+".mp3");
                                // FileProvider turns the file into a content URI only if this
                                // authority and the file's directory match the provider's
                                // registered configuration.
                                Uri uri = FileProvider.getUriForFile(
                                        SecondaryActivity.this,
                                        "sydaro.yoda_sons.fileprovider",
                                        file);

                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM,uri);
                                // Lets the app chosen in the chooser open the content URI without
                                // holding storage permission itself.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.setType("audio/mp3");

                                //exibir o dialogo
                                startActivity(Intent.createChooser(intent,"Compartilhar com"));
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Mídia externa indisponível! Adicione uma mídia externa ou" +
                                            " desconecte o aparelho do computador!",
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }
        ));
        // The ad object is created here, before setAdListener runs on the field.
        carregarIntersticialAd();
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Finishing is deferred to this point when onOptionsItemSelected showed the ad on
                // an up press.
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // carregarIntersticialAd replaces the field with a new object, so this same
                // listener is attached again to keep the close and retry behaviour.
                carregarIntersticialAd();
                interstitialAd.setAdListener(this);
            }
        });

        carregarBannerAd();

    }

    private void carregarBannerAd(){
        // The two banners load independently, each with its own request.
        adView_top_sons.loadAd(new AdRequest.Builder().build());
        adView_bot_sons.loadAd(new AdRequest.Builder().build());
    }

    private void carregarIntersticialAd() {
        // A new instance on every call; the previous object and its listener are dropped.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void liberarRecursos(){
       // The null check lets this run safely from tap, completion, pause and destroy in any order.
       if(mediaPlayer != null){ // se o player for diferente de null
           if(mediaPlayer.isPlaying()){
               mediaPlayer.stop();
           }
           mediaPlayer.reset();
           mediaPlayer.release();
           // Clearing the field makes repeat calls no-ops and keeps isPlaying from being called on
           // a released player.
           mediaPlayer = null;
       }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home){
            // When the ad shows, returning true leaves the activity open until onAdClosed finishes
            // it; with no ad loaded, it finishes at once and still falls through to the
            // superclass.
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
                return true;
            }else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies raw resource id to <external>/Android/data/caminho in 1024-byte chunks. Errors are
     * printed and give false, so the caller shares nothing.
     */
    private boolean copiarArquivoParaArmazenamentoExterno(int id, String caminho){
        // For caminho "yoda2_abc.mp3" the target is the external storage root +
        // "/Android/data/yoda2_abc.mp3", the same path the long-press handler builds.
        String caminhoExterno = Environment.getExternalStorageDirectory().getPath()+
                "/Android/data/"+caminho;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // The output is opened first, so if it cannot be created no resource stream is opened
            // and false is returned.
            outputStream = new FileOutputStream(caminhoExterno);
            inputStream = getResources().openRawResource(id);
            byte[] buffer = new byte[1024];
            int read;
            try
            {
                // read returns -1 at the end of the stream; the > 0 test also stops on a
                // zero-length read.
                while ((read = inputStream.read(buffer)) > 0)
                {
                    outputStream.write(buffer, 0, read);
                }
            }
            finally
            {
                // Both streams close even when a write throws; the exception then reaches the
                // outer catch and the method returns false.
                inputStream.close();
                outputStream.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean verificarDisponibiliadeArmazenamentoExterno(){
        String estado = Environment.getExternalStorageState();
        // True only for MEDIA_MOUNTED, the state where the volume is readable and writable.
        if (Environment.MEDIA_MOUNTED.equals(estado)){
            return true;
        }else {
            return false;
        }
    }

    public boolean isExternalStorageReadable(){
        String estado = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(estado) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        liberarRecursos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and frees playback whenever the screen leaves the foreground, so sounds never keep
        // playing in the background.
        liberarRecursos();
    }


}
