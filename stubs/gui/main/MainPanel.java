// Stand-in for the host platform's main window content: the main FlipManager holding every contributed card.
package gui.main;

import com.ur.injection.Builder;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;

import java.awt.BorderLayout;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JPanel;

@Singleton
public class MainPanel extends JPanel implements FlipManager {
    private final Builder builder;
    private final Map<Class<? extends CardPanel>, Class<? extends CardPanel>> mapped = new HashMap<>();
    private final Map<Class<? extends CardPanel>, CardPanel> cards = new LinkedHashMap<>();
    private final Deque<Object[]> stack = new ArrayDeque<>();
    private CardPanel current;

    public interface CardPanelContribution {
        List<Class<? extends CardPanel>> getCardPanelContributions();

        Map<Class<? extends CardPanel>, Class<? extends CardPanel>> getMappedContributions();
    }

    @Inject
    public MainPanel(Builder builder, Set<CardPanelContribution> contributions) {
        super(new BorderLayout());
        this.builder = builder;
        for (CardPanelContribution each : contributions) {
            mapped.putAll(each.getMappedContributions());
        }
        for (CardPanelContribution each : contributions) {
            for (Class<? extends CardPanel> type : each.getCardPanelContributions()) {
                card(type);
            }
        }
    }

    /** A card asked for that no contribution lists is built on first use, through its mapping if any. */
    private CardPanel card(Class<? extends CardPanel> type) {
        CardPanel card = cards.get(type);
        if (card == null) {
            Class<? extends CardPanel> shown = mapped.containsKey(type) ? mapped.get(type) : type;
            card = builder.get(shown);
            cards.put(type, card);
            card.setFlipManager(this);
        }
        return card;
    }

    public boolean switchTo(Class<? extends CardPanel> type) {
        CardPanel next = card(type);
        if (current != null) {
            current.exit();
        }
        flip(next, null);
        return true;
    }

    public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type) {
        return stackCurrentCardAndSwitchTo(type, null);
    }

    /** The current card's exit state is kept and handed back to it by navigateBack. */
    public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> type, Object state) {
        CardPanel next = card(type);
        if (current != null) {
            stack.push(new Object[] {current, current.exit()});
        }
        flip(next, state);
        return true;
    }

    public void navigateBack() {
        Object[] previous = stack.poll();
        if (previous == null) {
            return;
        }
        current.exit();
        flip((CardPanel) previous[0], previous[1]);
    }

    private void flip(CardPanel next, Object arg) {
        current = next;
        removeAll();
        add(next);
        revalidate();
        repaint();
        next.enter(arg);
    }

    public boolean canReset() {
        return true;
    }

    public void resetAll() {
        stack.clear();
    }

    public CardPanel getCurrentCard() {
        return current;
    }
}
