/*
 * Turns a photo of a business card into contact fields: recognizeCard hands the bitmap to
 * ImageEncoder, treats the emitted value as the recognized text, and parses it into a FillValues
 * that goes to the caller's Consumer. Parsing runs in a fixed order because later steps reuse
 * earlier results. Name, phones, email and website come straight from the text, the job title
 * needs the name, phones and email, and the address needs all five. Each subscription is held in a
 * CompositeDisposable that onCleared clears, and errors go to ErrorHandler, so a failed
 * recognition produces no callback.
 */
package app.cardreader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.ralronex.mobile.view.entity.FillValues;
import com.ralronex.mobile.view.utils.ViewUtils;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import androidx.core.util.Consumer;

import app.repository.RepositoryProvider;

import app.interactor.ImageEncoder;

import util.RxSchedulers;

public final class CardReaderViewModel extends ViewModel {

    /**
     * Created once per ViewModel; the field is public and not final, so other code can replace the
     * encoder before recognizeCard runs.
     */
    public ImageEncoder imageEncoder = new ImageEncoder(RepositoryProvider.getNotification());

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCleared() {
        // Clearing disposes pending recognitions, so a result that arrives after the ViewModel is
        // cleared never reaches the Consumer; clear, unlike dispose, leaves the container usable.
        disposables.clear();
        super.onCleared();
    }

    public final void recognizeCard(Bitmap bitmap, Consumer<FillValues> onSuccess) {
        // The API key is read from string resources on every call; the resulting raw Single is
        // later treated as emitting the recognized card text as a String.
        Single encodedBitmapDeferred = imageEncoder.encodeBitmapAsync(bitmap, ViewUtils.getString(com.ralronex.mobile.R.string.google_api_key));

        // The transformer is composed before map, so whatever schedulers RxSchedulers sets also
        // govern the parsing step added next.
        encodedBitmapDeferred = encodedBitmapDeferred.compose(RxSchedulers.applySchedulers());
        // As an inner class it reaches the ViewModel through CardReaderViewModel.this to call the
        // static helpers in dependency order.
        final class MapToFillValues extends Lambda<FillValues> implements Function1<String, FillValues> {

            public MapToFillValues() {
                super(1);
            }

            @Override
            public final FillValues invoke(String recognizedText) {
                String fullName = nameOf(CardReaderViewModel.this, recognizedText);
                List<String> phones = phonesOf(CardReaderViewModel.this, recognizedText);
                String email = emailOf(CardReaderViewModel.this, recognizedText);
                String website = websiteOf(CardReaderViewModel.this, recognizedText);
                // Needs the name to find the line after it, and the phones and email so they are
                // cut out of the text first.
                String jobTitle = jobTitleOf(CardReaderViewModel.this, recognizedText, fullName, phones, email);
                // Everything found so far is removed from the text before the address is collected
                // from what remains.
                String address = addressOf(CardReaderViewModel.this, recognizedText, fullName, jobTitle, phones, email, website);
                return new FillValues(fullName, jobTitle, address, phones, email, website);
            }
        }
        Function1<String, FillValues> mapTextToFillValues = new MapToFillValues();

        // The Single carries no type argument, so each emitted value is cast to String here.
        encodedBitmapDeferred = encodedBitmapDeferred.map(text -> mapTextToFillValues.invoke((String) text));

        OnSuccessAdapter onSuccessAdapter = new OnSuccessAdapter(onSuccess);
        // The disposable is kept so onCleared can cancel it; the error path drops the throwable,
        // so the caller hears nothing on failure.
        disposables.add(encodedBitmapDeferred.subscribe(
                value -> onSuccessAdapter.invoke((FillValues) value),
                throwable -> ErrorHandler.INSTANCE.invoke((Throwable) throwable)));
    }

    // two words of letters separated by one or two whitespace characters
    public final String extractFullName(String text) {
        // MULTILINE makes ^ and $ match at each line, so a line that is exactly two words of Latin
        // or Cyrillic letters matches, e.g. "John Smith"; because \s also matches a line break,
        // two one-word lines "John" and "Smith" can match together, which the newline replacement
        // below turns into "John Smith".
        Pattern pattern = Pattern.compile("^(([a-zA-Z\u0430-\u044f\u0410-\u042f]+)[\\s]{1,2}([a-zA-Z\u0430-\u044f\u0410-\u042f]+))$", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(text);
        String nullIfNoMatch = null;
        // Only the first match is used; with none the method returns null, which the job title and
        // address steps check for.
        if (matcher.find()) {
            String fullName = matcher.group();
            fullName = StringsKt.replace(fullName, "\n", " ", false);
            nullIfNoMatch = StringsKt.trim(fullName).toString();
        }
        return nullIfNoMatch;
    }

    /**
     * The static helpers only forward to the instance methods; the mapper calls these helpers.
     */
    public static final String nameOf(CardReaderViewModel viewModel, String text) {
        return viewModel.extractFullName(text);
    }

    public final List<String> extractPhones(String text) {
        // Each whole line made only of characters in the class and at least five long counts as a
        // phone, e.g. "+1 555 123 4567"; a line containing letters, such as an address, does not
        // match.
        Pattern phoneRegex = Pattern.compile("^[\\d\\+ \\(\\)-.]{5,}$", Pattern.MULTILINE);
        Matcher found = phoneRegex.matcher(text);
        List<String> phones = new ArrayList<String>();
        while (found.find()) {
            String phone = found.group();
            phone = StringsKt.trim(phone).toString();
            // A number printed twice on the card is kept once, in first-seen order.
            if (!phones.contains(phone)) phones.add(phone);
        }
        return phones;
    }

    public static final List<String> phonesOf(CardReaderViewModel viewModel, String text) {
        return viewModel.extractPhones(text);
    }

    public final String extractEmail(String text) {
        // Only the first email-shaped match is returned, trimmed; null when none is found.
        Pattern googleEmailRegex = Pattern.compile("([a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+)", Pattern.MULTILINE);
        Matcher found = googleEmailRegex.matcher(text);
        String email = null;
        if (found.find()) {
            email = found.group();
            email = StringsKt.trim(email).toString();
        }
        return email;
    }

    public static final String emailOf(CardReaderViewModel viewModel, String text) {
        return viewModel.extractEmail(text);
    }

    public final String extractWebsite(String text) {
        Pattern webPathRegex = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
        Matcher found = webPathRegex.matcher(text);
        String website = null;
        if (found.find()) {
            website = found.group();
            website = StringsKt.trim(website).toString();
        }
        return website;
    }

    public static final String websiteOf(CardReaderViewModel viewModel, String text) {
        return viewModel.extractWebsite(text);
    }

    // the job title is taken from the line after the one containing the last name
    public final String extractJobTitle(String wholeText, String fullName, List<String> allPhones, String foundEmail) {
        // lastName starts as the whole name, so a name that splits into fewer than two words is
        // searched for as is.
        String lastName = fullName;
        String phonesWiped = wholeText;
        // Phones and the email are blanked out of the text before splitting; their lines stay in
        // the list, now empty or shortened.
        if (allPhones != null && !allPhones.isEmpty()) {
            for (String next : allPhones) {
                phonesWiped = StringsKt.replace(phonesWiped, next, "", false);
            }
        }

        String emailWiped = foundEmail != null ? StringsKt.replace(phonesWiped, foundEmail, "", false) : phonesWiped;
        if (fullName != null) {
            List<String> splitted = StringsKt.split(emailWiped, new String[]{"\n"}, false, 0);
            List<String> splittedName = StringsKt.split(fullName, new String[]{" "}, false, 0);
            if (splittedName.size() >= 2) {
                lastName = splittedName.get(splittedName.size() - 1);
            }
            if (!splitted.isEmpty()) {
                int index = 0;
                for (String line : splitted) {
                    int nextIndex = index + 1;
                    if (StringsKt.contains(line, lastName, false) && nextIndex < splitted.size()) {
                        return splitted.get(nextIndex);
                    }
                    index = nextIndex;
                }
            }
        }
        return null;
    }

    public static final String jobTitleOf(CardReaderViewModel viewModel, String wholeText, String fullName, List<String> allPhones, String foundEmail) {
        return viewModel.extractJobTitle(wholeText, fullName, allPhones, foundEmail);
    }

    public final String extractAddress(String wholeText, String fullName, String jobTitle, List<String> phones, String email, String website) {

        // delete texts from original
        String foundAddress = fullName != null ? StringsKt.replace(wholeText, fullName, "", false) : wholeText;
        // Removal is by exact substring, so every occurrence of the job title text disappears, not
        // just its own line.
        if (jobTitle != null) foundAddress = StringsKt.replace(foundAddress, jobTitle, "", false);

        if (phones != null) {
            if (!phones.isEmpty()) {
                java.util.Iterator<String> iterator = phones.iterator();
                while (iterator.hasNext()) {
                    foundAddress = StringsKt.replace(foundAddress, iterator.next(), "", false);
                }
            }
        }

        if (email != null) foundAddress = StringsKt.replace(foundAddress, email, "", false);
        if (website != null) {
            foundAddress = StringsKt.replace(foundAddress, website, "", false);
        }
        // remaining lines of at least ten letters, digits and separators
        Pattern addressRegex = Pattern.compile("^[а-яА-Яa-zA-Z\\-\\,\\.\\d \\/]{10,}$", Pattern.MULTILINE);
        // Example: after removals "12 Baker Street, London" (23 letters, digits, spaces and
        // commas) matches, while emptied lines and leftovers under ten characters do not.
        Matcher found = addressRegex.matcher(foundAddress);
        List<String> foundLines = new ArrayList<>();
        while (found.find()) {
            String line = found.group();
            foundLines.add(line);
        }
        // Matching lines are joined with single spaces; with none the result is an empty string,
        // not null.
        return TextUtils.join(" ", foundLines);
    }

    public static final String addressOf(CardReaderViewModel viewModel, String wholeText, String fullName, String jobTitle, List<String> phones, String email, String website) {
        return viewModel.extractAddress(wholeText, fullName, jobTitle, phones, email, website);
    }
}
