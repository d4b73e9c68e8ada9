/*
 * Shows the list of sound packs and routes the user to each pack's sounds. onCreate builds five
 * ProPlayer entries, fills each with raw sound resources found by reflection, and binds them to a
 * RecyclerView. Tapping an entry sends that ProPlayer to SecondaryActivity under the "proplayer"
 * key. The last entry only opens after a rewarded video: onRewarded sets allowedSeeAds, and
 * onRewardedVideoAdClosed reads and clears it. The activity also loads a banner, asks for external
 * storage write access, and serves a menu for sharing, suggestions, rating and an about screen.
 */
package sydaro.yoda_sons.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import sydaro.yoda_sons.R;
import sydaro.yoda_sons.adapter.AdapterProplayer;
import sydaro.yoda_sons.config.RecyclerItemClickListener;
import sydaro.yoda_sons.model.ProPlayer;
import sydaro.yoda_sons.model.Som;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView_proplayer;
    private AdView adView_top;
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Filled by checkSelfPermission in onCreate before permitirAcessoArmaenamentoExterno reads it,
     * so that call must stay after the check.
     */
    private int permissionCheck;

    /**
     * Insertion order in criarProplayers fixes each entry's list position, and the premium entry
     * is added last.
     */
    private List<ProPlayer> list_proplayer = new ArrayList<>();
    /**
     * Set only inside onRewarded; onRewardedVideoAdClosed reads it and then resets it to false, so
     * every premium opening needs a new reward.
     */
    private boolean allowedSeeAds = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");

        //verifica acesso a midia externa
        permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permitirAcessoArmaenamentoExterno();

        //incicialixar admob
        MobileAds.initialize(MainActivity.this,"ca-app-pub-0000000000000000~0000000000");

        recyclerView_proplayer = findViewById(R.id.recyclerView_proplayer);
        adView_top = findViewById(R.id.adView_top_main);

        // Must be assigned before carregarRewardedVideoAd, which calls loadAd on this field.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        carregarBannerAd();
        carregarRewardedVideoAd();

        // add items to recyclerView_proplayer
        criarProplayers();


        //configurar adapter
        AdapterProplayer adapterProplayer = new AdapterProplayer(list_proplayer);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        // criarProplayers has already filled list_proplayer, so the adapter sees all five entries
        // from its first layout.
        recyclerView_proplayer.setLayoutManager(layoutManager);
        // Nothing in this class adds or removes entries after onCreate, so item changes never
        // resize the list.
        recyclerView_proplayer.setHasFixedSize(true);
        recyclerView_proplayer.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView_proplayer.setAdapter(adapterProplayer);


        //click event
        recyclerView_proplayer.addOnItemTouchListener(new RecyclerItemClickListener(
                getApplicationContext(),
                recyclerView_proplayer,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(final View view, final int position) {
                        // The last position is the premium pack; with five entries this is
                        // position 4.
                        if(position == list_proplayer.size()-1){
                            // When no video is loaded, only a toast is shown here; new loads come
                            // from onCreate, the close callback and the failure callback.
                            if (rewardedVideoAd.isLoaded()){
                                rewardedVideoAd.show();

                                // Set on every premium tap, replacing any earlier listener, so the
                                // callbacks capture this tap's view and position.
                                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

                                    @Override
                                    public void onRewarded(RewardItem rewardItem) {
                                        // Fires only when the user watches far enough to earn the
                                        // reward; closing early leaves the flag false.
                                        allowedSeeAds = true;
                                    }

                                    @Override
                                    public void onRewardedVideoAdClosed() {
                                        // Reloads for the next premium tap and clears the flag
                                        // before opening the pack, so a later close without a
                                        // reward takes the else branch.
                                        if (allowedSeeAds){
                                            carregarRewardedVideoAd();
                                            allowedSeeAds = false;
                                            //recupera proplayer
                                            ProPlayer proPlayer = list_proplayer.get(position);

                                            //envia os sons para o Secondary Activity
                                            Intent intentSons = new Intent(getApplicationContext(),
                                                    SecondaryActivity.class);
                                            // The key must match the one SecondaryActivity reads
                                            // from its extras.
                                            intentSons.putExtra("proplayer", proPlayer);
                                            startActivity(intentSons);

                                        }else{
                                            // A shown rewarded video cannot be shown again, so a
                                            // fresh one is requested even when no reward was
                                            // earned.
                                            carregarRewardedVideoAd();
                                            Toast.makeText(view.getContext(),
                                                    "Veja o vídeo até o fim para ouvir os áudios premiums! Obrigado",
                                                    Toast.LENGTH_LONG).show();
                                        }

                                    }

                                    @Override
                                    public void onRewardedVideoCompleted() {}
                                    @Override
                                    public void onRewardedVideoAdOpened() {}
                                    @Override
                                    public void onRewardedVideoAdLoaded() {}
                                    @Override
                                    public void onRewardedVideoStarted() {}

                                    @Override
                                    public void onRewardedVideoAdFailedToLoad(int i) {
                                        // Each failure starts another request at once, with no
                                        // delay or retry limit.
                                        carregarRewardedVideoAd();
                                    }

                                    @Override
                                    public void onRewardedVideoAdLeftApplication() {}
                                });
                            }else {
                                Toast.makeText(getApplicationContext(),
                                        "Ansioso? Espere nosso video carregar para você" +
                                                " acessar nossos audios premiums! ;D",
                                        Toast.LENGTH_LONG).show();
                            }
                        }else {
                            //recupera proplayer
                            ProPlayer proPlayer = list_proplayer.get(position);

                            //envia os sons para o Secondary Activity
                            Intent intentSons = new Intent(getApplicationContext(),
                                    SecondaryActivity.class);
                            // Non-premium entries open directly, with no ad step.
                            intentSons.putExtra("proplayer", proPlayer);
                            startActivity(intentSons);

                        }
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }
        ));
    }


    /**
     * Creates each entry, attaches its sounds before adding it to the list, and adds the premium
     * pack last so it lands at position size-1.
     */
    public void criarProplayers(){
        ProPlayer proPlayer1 = new ProPlayer(R.drawable.yoda,"YODA1");
        adicionarSons(proPlayer1);
        this.list_proplayer.add(proPlayer1);

        ProPlayer proPlayer2 = new ProPlayer(R.drawable.yoda1,"YODA2");
        adicionarSons(proPlayer2);
        this.list_proplayer.add(proPlayer2);

        ProPlayer proPlayer3 = new ProPlayer(R.drawable.yoda2,"YODA3");
        adicionarSons(proPlayer3);
        this.list_proplayer.add(proPlayer3);

        ProPlayer proPlayer4 = new ProPlayer(R.drawable.yoda3,"YODA4");
        adicionarSons(proPlayer4);
        this.list_proplayer.add(proPlayer4);

        //pacote premiums
        ProPlayer pacotePremium = new ProPlayer(R.drawable.premiumpackage,"PREMIUM");
        // Gets every raw resource whose name starts with "premium", by the same prefix rule as the
        // other entries.
        adicionarSons(pacotePremium);
        this.list_proplayer.add(pacotePremium);

    }

    public void adicionarSons(ProPlayer proPlayer){

        List<Som> list_sons = new ArrayList<>();
        // Each raw resource is one public static int field of R.raw, so the field names are the
        // resource names.
        Field[] fields = R.raw.class.getFields();

        for (int i = 0; i < fields.length; ++i){
            try{
                if(fields[i].getName().startsWith(proPlayer.getNome().toLowerCase())){
                    String caminho = "android.resource://"+getPackageName()+"/raw/"+fields[i].getName();
                    Som som = new Som();
                    som.setNome(fields[i].getName());
                    som.setCaminho(caminho);
                    list_sons.add(som);
                }

            }catch (Exception e){
                // An exception skips only that field; the loop goes on with the rest.
                e.printStackTrace();
            }
        }
        // An entry whose prefix matches no field gets an empty list rather than null.
        proPlayer.setSomList(list_sons);
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            case R.id.item_compartilhar:
                compartilharAplicativo();
                break;
            case R.id.item_sugestao:
                enviarIdeia();
                break;
            case R.id.item_avaliarapk:
                avaliarAplicativo();
                break;
            case R.id.item_sobre:
                sobre();
                break;
        }

        // Handled items also fall through to the superclass, and its result is what this method
        // returns.
        return super.onOptionsItemSelected(item);
    }

    private void compartilharAplicativo(){
        // Sends plain text with the store link through a chooser, so the user picks the target
        // app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,"Já ouviu os áudios mais engraçados do jogador" +
                " Yoda de League of Legends? Não!? Venha conferi-los no nosso app! ;))" +
                " \nhttps://play.google.com/store/apps/details?id=sydaro.yoda_sons");
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent,"Compartilhar app"));
    }

    private void enviarIdeia(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of recipients, even for a single address.
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"suggestions@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT,"Minha sugestão sobre o aplicativo: ");
        intent.putExtra(Intent.EXTRA_TEXT,"A minha ideia consiste em ");
        // The message/rfc822 type narrows the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent,"Enviar sugestão"));
    }


    private void avaliarAplicativo(){
        String chamada = "https://play.google.com/store/apps/details?id=sydaro.yoda_sons";
        Uri uri = Uri.parse(chamada);
        // Opens the store page in whatever app handles the https link.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void sobre(){
        Intent intent = new Intent(this,SobreActivity.class);
        startActivity(intent);
    }

    private void carregarRewardedVideoAd() {
        String ideRewardsVideo = "ca-app-pub-0000000000000000/0000000000";
        // Each call sends a new request; it is called from onCreate, after the video closes, and
        // after a failed load.
        rewardedVideoAd.loadAd(ideRewardsVideo,new AdRequest.Builder().build());
    }

    /**
     * Loads the single banner at the top of the main layout.
     */
    private void carregarBannerAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_top.loadAd(adRequest);
    }

    private void permitirAcessoArmaenamentoExterno(){
        //pedir acesso da midia externa para usuários a partir do sdk 23.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M){
            // Does nothing when access is already granted or the device runs below API 23, where
            // install-time permission applies.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED){
                // Rationale is true after an earlier denial, so the user gets a toast pointing to
                // settings instead of a second prompt; on the first ask it is false and the system
                // dialog is shown.
                if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    Toast.makeText(this,
                            "Para enviar nossos áudios para seus amigos ative a permissão de armazenamento em Configurações do Aplicativo! :D",
                            Toast.LENGTH_LONG).show();
                }else {

                    // Request code 1 is not checked in onRequestPermissionsResult, which reacts to
                    // any result.
                    ActivityCompat.requestPermissions(this,new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The array is empty when the request is interrupted; only index 0 is checked because a
        // single permission was requested.
        if (grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Toast.makeText(getApplicationContext(),
                    "Você já pode enviar nossos áudios para seus amigos! ;)",
                    Toast.LENGTH_LONG).show();
        }

    }
}
