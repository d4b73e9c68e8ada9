/*
 * Stand-in for material-intro's IntroActivity (the library is served by no registry here): shows
 * the current slide's layout on its background colour, with a Back and a Next button; a press that
 * the slide forbids is handed to the OnNavigationBlockedListeners.
 */
package com.heinrichreimersoftware.materialintro.app;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.heinrichreimersoftware.materialintro.slide.FragmentSlide;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {

    private final List<FragmentSlide> slides = new ArrayList<>();
    private final List<OnNavigationBlockedListener> listeners = new ArrayList<>();
    private LinearLayout layout;
    private FrameLayout slideView;
    private Button buttonBack, buttonNext;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        slideView = new FrameLayout(this);
        layout.addView(slideView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        buttonBack = criarBotao("Voltar", OnNavigationBlockedListener.DIRECTION_BACKWARD);
        buttonNext = criarBotao("Próximo", OnNavigationBlockedListener.DIRECTION_FORWARD);
        buttons.addView(buttonBack);
        buttons.addView(buttonNext);
        layout.addView(buttons);
        setContentView(layout);
    }

    private Button criarBotao(String texto, final int direction) {
        Button button = new Button(this);
        button.setText(texto);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navegar(direction);
            }
        });
        return button;
    }

    /**
     * Next on the last slide and Back on the first do nothing in this stub; material-intro instead
     * finishes the activity when Next is pressed on the last slide.
     */
    private void navegar(int direction) {
        FragmentSlide slide = slides.get(position);
        boolean permitido = direction == OnNavigationBlockedListener.DIRECTION_FORWARD
                ? slide.canGoForward() : slide.canGoBackward();
        if (!permitido) {
            for (OnNavigationBlockedListener listener : listeners) {
                listener.onNavigationBlocked(position, direction);
            }
        } else if (position + direction >= 0 && position + direction < slides.size()) {
            mostrar(position + direction);
        }
    }

    private void mostrar(int posicao) {
        position = posicao;
        FragmentSlide slide = slides.get(posicao);
        slideView.removeAllViews();
        // The slide's int is inflated as a layout resource into a plain frame, while
        // material-intro's FragmentSlide holds a Fragment and shows it in a pager.
        getLayoutInflater().inflate(slide.getFragment(), slideView);
        layout.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, slide.getBackgroundDark()));
    }

    public void addSlide(FragmentSlide slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            mostrar(0);
        }
    }

    public void addOnNavigationBlockedListener(OnNavigationBlockedListener listener) {
        listeners.add(listener);
    }

    public void setButtonNextVisible(boolean visible) {
        buttonNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonBackVisible(boolean visible) {
        buttonBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
