/*
 * Inflates layouts through DataBindingUtil and checks that each one lands on the expected binding
 * class with its views found. It covers inflate by layout id, bind from a root view's tag, the
 * static inflate of an abstract binding, setContentView on an activity, and a plain view binding.
 * Every test shares one LayoutInflater that setUp rebuilds over the application wrapped in
 * AppTheme.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.civilstaphimachal.courses.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.databinding2.ActivityLoginBinding;
import app.databinding2.LoginDialogBinding;
import app.databinding2.OptionsBinding;
import app.databinding2.ReportBlockBinding;
import app.resources.LayoutIds;

/** The root mapper reaches both of the app's mappers, and their bindings get the layouts' views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingMappersTest {
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // Wraps the application context in AppTheme so theme attributes used by the layouts
        // resolve during inflation.
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    @Test
    public void communityMapperBindsTheMemberCard() {
        // The id comes from LayoutIds rather than R, and the result must be a UserCardBindingImpl,
        // so the mapper has to map that id to this binding.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, LayoutIds.dialog_channel_member, null, false);
        assertTrue(binding instanceof UserCardBindingImpl);
        UserCardBinding card = (UserCardBinding) binding;
        assertNotNull(card.ivUser);
        assertNotNull(card.txtName);
        assertNotNull(card.emailText);
        assertNotNull(card.joinDateText);
        assertNotNull(card.ivClose);
        // After binding, data binding clears the root's tag and records the binding on the view,
        // and getBinding returns that record.
        assertNull("the layout tag is cleared once bound", card.getRoot().getTag());
        assertSame(binding, DataBindingUtil.getBinding(card.getRoot()));
    }

    @Test
    public void readerMapperBindsTheLoginDialog() {
        // The reader mapper resolves this layout; the four views checked are the dialog's button
        // and its three texts.
        OptionsBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_login_required, null, false);
        assertTrue(binding instanceof LoginDialogBinding);
        assertNotNull(binding.actionButton);
        assertNotNull(binding.titleText);
        assertNotNull(binding.subtitleText);
        assertNotNull(binding.footerText);
    }

    @Test
    public void bindFindsTheLayoutFromTheRootTag() {
        View view = inflater.inflate(R.layout.dialog_login_required, null, false);
        // getLayoutId turns the tag that data binding writes on a layout's root
        // ("layout/<name>_0") back into the layout id, and bind uses that tag to pick the binding.
        assertEquals(R.layout.dialog_login_required, new com.galridex.learn.reader.DataBinderMapperImpl()
                .getLayoutId("layout/dialog_login_required_0"));
        assertTrue(DataBindingUtil.bind(view) instanceof LoginDialogBinding);
    }

    @Test
    public void abstractBaseInflatesItsLayoutThroughTheMapper() {
        // The static inflate on the abstract class goes through the mapper, which yields
        // UserItemBindingImpl rather than a class named after the layout.
        ItemPastSessionBinding binding = ItemPastSessionBinding.inflate(inflater, null, false);
        assertTrue(binding instanceof UserItemBindingImpl);
        assertNotNull(binding.ivAvatar);
        assertNotNull(binding.txtName);
    }

    @Test
    public void setContentViewBindsAnActivityLayout() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        // setContentView installs the layout as the activity's content, so the binding's root
        // becomes a child of android.R.id.content.
        ReportBlockBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_report_block);
        assertNotNull(binding);
        assertSame(binding.getRoot().getParent(), activity.findViewById(android.R.id.content));
    }

    @Test
    public void viewBindingFindsEveryView() {
        // This is a view binding, not data binding; rlProgress is an included layout exposed as
        // its own binding, so progressBar is reached through it.
        ActivityLoginBinding binding = ActivityLoginBinding.inflate(inflater);
        assertNotNull(binding.btnLoginEmailBig);
        assertNotNull(binding.rlProgress.progressBar);
        assertNotNull(binding.txtTitle);
    }
}
