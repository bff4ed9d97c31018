/*
 * A Gson TypeToken for List<String> that also holds a reference to its PayDialogController, so the
 * generic element type survives erasure when parsing.
 */
package app.ui.dialog;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Description: List<String>类型Token
 */

public class StringListTypeToken extends TypeToken<List<String>> {
    @SuppressWarnings("WeakerAccess")
    public final PayDialogController owner;

    @SuppressWarnings("WeakerAccess")
    public StringListTypeToken(PayDialogController owner) {
        super();
        this.owner = owner;
    }
}
