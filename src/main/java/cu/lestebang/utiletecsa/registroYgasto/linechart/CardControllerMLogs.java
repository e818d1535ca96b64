/*
 * Holds one firstStage flag; the constructor ignores its CardView argument.
 */
package cu.lestebang.utiletecsa.registroYgasto.linechart;

import androidx.cardview.widget.CardView;

public class CardControllerMLogs {
    boolean firstStage;

    CardControllerMLogs(CardView cardView) {
    }
}
