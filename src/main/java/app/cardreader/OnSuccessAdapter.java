/*
 * Adapts a Consumer of FillValues to a Kotlin one-argument function: invoke hands the value to
 * deliverValues, which passes it to the wrapped Consumer, then returns Unit.
 */
package app.cardreader;

import com.ralronex.mobile.view.entity.FillValues;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.core.util.Consumer;

public final class OnSuccessAdapter extends Lambda<Unit> implements Function1<FillValues, Unit> {
    public final Consumer<FillValues> onSuccess;

    public OnSuccessAdapter(Consumer<FillValues> onSuccess) {
        super(1);
        // Stored as given; a null Consumer fails only when a result is delivered.
        this.onSuccess = onSuccess;
    }

    public final void deliverValues(FillValues fillValues) {
        onSuccess.accept(fillValues);
    }

    @Override
    public Unit invoke(FillValues fillValues) {
        deliverValues(fillValues);
        return Unit.INSTANCE;
    }
}
