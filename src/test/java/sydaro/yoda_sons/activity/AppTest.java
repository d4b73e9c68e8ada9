/*
 * Drives the app's screens end to end under Robolectric: start-up routing, the player list,
 * unlocking the premium player through a rewarded video, the menu intents, sound playback and
 * sharing, and the interstitial shown on Up. The helpers build activities, move the main looper's
 * paused clock forward (esperar) and send real touch events (tocar), so the app's own RecyclerView
 * touch handling runs instead of direct method calls. The stubbed ad classes never load or call
 * listeners by themselves, so the tests mark them loaded and call their listeners by hand. Private
 * fields of the activities are read by name through ReflectionHelpers, so renaming those fields
 * breaks these tests.
 */
package sydaro.yoda_sons.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sydaro.yoda_sons.R;
import sydaro.yoda_sons.model.ProPlayer;
import sydaro.yoda_sons.model.Som;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifier gives every test a phone-sized screen. Each row the tests touch must be laid out,
 * because findViewByPosition returns null for a row that is not on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppTest {

    @Before
    public void setUp() {
        // The host's part: a device decodes the file; here every sound lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // MediaInfo(1000, 0) means a duration of 1000 ms and no preparation delay. Prepare
                // therefore finishes at once, and completion fires after one second of looper
                // time, which tapPlaysOneSoundAtATime waits for with esperar(1000).
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    private static void esperar(long millis) {
        // Runs every main-looper task that falls due within the span while moving the clock
        // forward. With 0 it only drains the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger on a row: down, then up at once (a tap) or after a second (a long press). */
    private static void tocar(RecyclerView recyclerView, int posicao, boolean longo) {
        // Null for a row that is not laid out, so posicao must be a row on screen.
        View row = recyclerView.getLayoutManager().findViewByPosition(posicao);
        // Aims at the row's centre; getX and getY are relative to the row's parent, which is the
        // RecyclerView that receives the events.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long inicio = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(inicio, inicio, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock must move between down and up: 50 ms reads as a tap, while 1000 ms stays down
        // past the system long-press timeout, so a long click fires instead.
        esperar(longo ? 1000 : 50);
        recyclerView.dispatchTouchEvent(
                MotionEvent.obtain(inicio, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click or long-click work that the up event posted.
        esperar(0);
    }

    /** The views that show the text and can be seen. */
    private static ArrayList<View> visiveis(Activity activity, String texto) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains texto, ignoring case, and skips
        // views that are not VISIBLE. A button hidden with GONE therefore yields an empty list.
        activity.getWindow().getDecorView().findViewsWithText(found, texto, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /**
     * Sets make the checks ignore the order of a player's sounds.
     */
    private static Set<String> nomes(List<Som> sons) {
        Set<String> nomes = new HashSet<>();
        for (Som som : sons) {
            nomes.add(som.getNome());
        }
        return nomes;
    }

    private static Set<String> conjunto(String... nomes) {
        return new HashSet<>(Arrays.asList(nomes));
    }

    private static MainActivity abrirMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work posted during setup run, including the permission request that the next
        // line discards.
        esperar(0);
        // Leaves out the permission request, so that only what the user starts is read.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static SecondaryActivity abrirSons(Intent intent) {
        SecondaryActivity activity = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
        esperar(0);
        return activity;
    }

    /** A tap on a row opens SecondaryActivity with that player. */
    private static Intent tocarJogador(MainActivity main, int posicao) {
        tocar(main.findViewById(R.id.recyclerView_proplayer), posicao, false);
        // Null when the tap started nothing; the premium test relies on this to see that a tap was
        // refused. Reading the intent also removes it from the queue.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Set<String> sonsNaTela(SecondaryActivity activity) {
        RecyclerView lista = activity.findViewById(R.id.recyclerView_listaSons);
        Set<String> nomes = new HashSet<>();
        // Only the children currently attached, so this lists the rows on screen rather than the
        // adapter's whole data.
        for (int i = 0; i < lista.getChildCount(); i++) {
            nomes.add(((TextView) lista.getChildAt(i).findViewById(R.id.textView_nomeSom)).getText().toString());
        }
        return nomes;
    }

    @Test
    public void splashOpensIntroOnFirstStartThenMain() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        esperar(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        esperar(100);
        assertEquals(IntroActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash)
                .getBoolean(SplashScreenActivity.PREF_KEY_FIRST_START, true));

        // Same test, so the flag written above is still stored, and this second splash goes
        // straight to MainActivity.
        Activity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        esperar(1000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introShowsSlideAndNextOpensMain() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(1, visiveis(intro, "Bem-vindo!").size());
        assertTrue(visiveis(intro, "Voltar").isEmpty());

        visiveis(intro, "Próximo").get(0).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainListsFivePlayersWithTheirSounds() {
        MainActivity main = abrirMain();
        assertTrue(main.findViewById(R.id.adView_top_main) instanceof AdView);
        assertEquals(4, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());

        RecyclerView lista = main.findViewById(R.id.recyclerView_proplayer);
        String[] nomes = {"YODA1", "YODA2", "YODA3", "YODA4", "PREMIUM"};
        assertEquals(5, lista.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            View row = lista.getLayoutManager().findViewByPosition(i);
            assertEquals(nomes[i], ((TextView) row.findViewById(R.id.textView_proplayer)).getText().toString());
            String descricao = ((TextView) row.findViewById(R.id.textView_descricao)).getText().toString();
            assertEquals(i == 4, !descricao.isEmpty());
        }

        // Each player's sounds come from the private list_proplayer field, because the screen
        // shows only names.
        List<ProPlayer> players = ReflectionHelpers.getField(main, "list_proplayer");
        assertEquals(conjunto("yoda1_ola", "yoda1_vamos"), nomes(players.get(0).getSomList()));
        assertEquals(conjunto("yoda2_boa", "yoda2_risada"), nomes(players.get(1).getSomList()));
        assertEquals(conjunto("yoda3_ataque", "yoda3_recuar"), nomes(players.get(2).getSomList()));
        assertEquals(conjunto("yoda4_derrota", "yoda4_vitoria"), nomes(players.get(3).getSomList()));
        assertEquals(conjunto("premium_longo1", "premium_longo2"), nomes(players.get(4).getSomList()));

        // abrirMain cleared the started activities, but the permission request remains readable
        // through the shadow.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with DENIED shows no toast; the same code with GRANTED then shows the
        // confirmation toast.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Você já pode enviar"));
    }

    @Test
    public void tapOnPlayerOpensItsSounds() {
        Intent intent = tocarJogador(abrirMain(), 0);
        assertEquals(SecondaryActivity.class.getName(), intent.getComponent().getClassName());
        // SecondaryActivity reads the player from the "proplayer" extra, so that key must match on
        // both sides.
        assertEquals("YODA1", ((ProPlayer) intent.getSerializableExtra("proplayer")).getNome());

        SecondaryActivity sons = abrirSons(intent);
        assertEquals(conjunto("yoda1_ola", "yoda1_vamos"), sonsNaTela(sons));
        assertTrue(sons.findViewById(R.id.adView_top_sons) instanceof AdView);
        assertTrue(sons.findViewById(R.id.adView_bot_sons) instanceof AdView);
    }

    @Test
    public void premiumOpensOnlyAfterAFullRewardedVideo() {
        MainActivity main = abrirMain();
        assertNull(tocarJogador(main, 4));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ansioso?"));

        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(main);
        video.setLoaded(true);
        assertNull(tocarJogador(main, 4));
        assertFalse(video.isLoaded());
        RewardedVideoAdListener listener = video.getRewardedVideoAdListener();
        // RewardItem is an empty interface in the stub, so an anonymous instance is enough.
        listener.onRewarded(new RewardItem() {});
        listener.onRewardedVideoAdClosed();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("PREMIUM", ((ProPlayer) intent.getSerializableExtra("proplayer")).getNome());
        assertEquals(conjunto("premium_longo1", "premium_longo2"), sonsNaTela(abrirSons(intent)));

        // The reward is spent: the next video must be watched to the end again.
        video.setLoaded(true);
        // This time the close comes with no onRewarded, so nothing starts and the "watch to the
        // end" toast appears.
        tocarJogador(main, 4);
        video.getRewardedVideoAdListener().onRewardedVideoAdClosed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Veja o vídeo até o fim"));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity main = abrirMain();

        shadowOf(main).clickMenuItem(R.id.item_compartilhar);
        // Sharing is wrapped in a chooser, so the plain-text intent is read from EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=sydaro.yoda_sons"));

        // A mail app made up by the test, registered for SEND with message/rfc822, so that the
        // suggestion intent has an activity to resolve to.
        ComponentName mail = new ComponentName("app.mail", "app.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("message/rfc822");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, filter);
        shadowOf(main).clickMenuItem(R.id.item_sugestao);
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Resolves to the registered component, which shows that the app's intent asks for a
        // mail-type target.
        assertEquals(mail, email.resolveActivity(main.getPackageManager()));
        assertEquals("suggestions@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Minha sugestão"));

        shadowOf(main).clickMenuItem(R.id.item_avaliarapk);
        Intent avaliar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, avaliar.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=sydaro.yoda_sons"), avaliar.getData());

        shadowOf(main).clickMenuItem(R.id.item_sobre);
        Intent sobre = shadowOf(main).getNextStartedActivity();
        // The about screen is built from the intent that the menu started, which proves that the
        // intent targets SobreActivity.
        SobreActivity tela = Robolectric.buildActivity(SobreActivity.class, sobre).setup().get();
        assertEquals(1, visiveis(tela, "Os áudios mais engraçados do Yoda").size());
    }

    @Test
    public void tapPlaysOneSoundAtATime() {
        ActivityController<SecondaryActivity> controller =
                Robolectric.buildActivity(SecondaryActivity.class, tocarJogador(abrirMain(), 0)).setup();
        SecondaryActivity sons = controller.get();
        esperar(0);
        RecyclerView lista = sons.findViewById(R.id.recyclerView_listaSons);

        tocar(lista, 0, false);
        MediaPlayer primeiro = ReflectionHelpers.getField(sons, "mediaPlayer");
        assertTrue(primeiro.isPlaying());
        tocar(lista, 1, false);
        MediaPlayer segundo = ReflectionHelpers.getField(sons, "mediaPlayer");
        // A second tap releases the first player (state END) before the new one plays, so only one
        // sound plays at a time.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(primeiro).getState());
        assertTrue(segundo.isPlaying());

        esperar(1000);
        // After the one-second duration set in setUp, completion releases the player and clears
        // the field.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(segundo).getState());
        assertNull(ReflectionHelpers.getField(sons, "mediaPlayer"));

        tocar(lista, 0, false);
        MediaPlayer terceiro = ReflectionHelpers.getField(sons, "mediaPlayer");
        // Pausing the screen releases the player that is still playing.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(terceiro).getState());
    }

    @Test
    public void permissionIsAskedOnlyWhenNeitherGrantedNorRefusedBefore() {
        String permissao = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissao, true);
        MainActivity recusada = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(recusada).getLastRequestedPermission());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Para enviar nossos áudios"));

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissao, false);
        shadowOf(app).grantPermissions(permissao);
        MainActivity concedida = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(concedida).getLastRequestedPermission());
    }

    @Test
    public void longPressSharesACopyOfTheSound() throws Exception {
        SecondaryActivity sons = abrirSons(tocarJogador(abrirMain(), 0));
        RecyclerView lista = sons.findViewById(R.id.recyclerView_listaSons);
        String nome = ((TextView) lista.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.textView_nomeSom)).getText().toString();

        tocar(lista, 0, true);
        assertNull(shadowOf(sons).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Mídia externa indisponível!"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pasta = new File(Environment.getExternalStorageDirectory(), "Android/data");
        pasta.mkdirs();
        tocar(lista, 0, true);
        byte[] copia = Files.readAllBytes(new File(pasta, nome + ".mp3").toPath());
        InputStream original = sons.getResources()
                .openRawResource(sons.getResources().getIdentifier(nome, "raw", sons.getPackageName()));
        assertArrayEquals(original.readAllBytes(), copia);
        original.close();

        Intent chooser = shadowOf(sons).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared stream is a content URI under the app's FileProvider authority, not a file
        // path.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("sydaro.yoda_sons.fileprovider", uri.getAuthority());
    }

    @Test
    public void upShowsInterstitialWhenLoadedThenFinishes() {
        Intent intent = tocarJogador(abrirMain(), 0);
        SecondaryActivity semAnuncio = abrirSons(intent);
        shadowOf(semAnuncio).clickMenuItem(android.R.id.home);
        assertTrue(semAnuncio.isFinishing());

        SecondaryActivity comAnuncio = abrirSons(intent);
        // With an interstitial loaded, Up shows it instead (the stub clears loaded) and keeps the
        // screen open; finishing waits for the ad listener's onAdClosed.
        InterstitialAd anuncio = ReflectionHelpers.getField(comAnuncio, "interstitialAd");
        anuncio.setLoaded(true);
        shadowOf(comAnuncio).clickMenuItem(android.R.id.home);
        assertFalse(comAnuncio.isFinishing());
        assertFalse(anuncio.isLoaded());
        anuncio.getAdListener().onAdClosed();
        assertTrue(comAnuncio.isFinishing());
    }
}
