// Stand-in for the meeting SDK's team-chat messenger native core (us.*), outside code that can't be had: not connected, every query answers its default.
package us.zoom.proguard;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.msgapp.jni.ZmBaseMsgApp;
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback;
import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * The team-chat messenger instance: the concrete ZmBaseMsgApp the chat screens reach through
 * MessengerInstanceProvider. Its native core is absent, so it stays uninitialised ("not connected"): every
 * query answers its not-connected default and no native method is reached.
 */
public class MessengerInst extends ZmBaseMsgApp {
    /** Instance type and chat type of the team-chat messenger. */
    private static final int INST_TYPE_TEAM_CHAT = 1;
    private static final int CHAT_TYPE_TEAM_CHAT = 0;

    private final us.zoom.proguard.MessengerUIListenerMgr uiListenerMgr = new us.zoom.proguard.MessengerUIListenerMgr();
    private final BuddyService buddyService = new BuddyService();
    private final List<Object> releasables = new ArrayList<>();
    private final EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener fileIntegrationCallback =
            new EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
            };
    private EmbeddedFileIntegrationUICallback embeddedFileIntegrationUICallback;

    public MessengerInst() {
        super(new ZmMessageInstTypeInfo(INST_TYPE_TEAM_CHAT, CHAT_TYPE_TEAM_CHAT));
    }

    @NonNull
    @Override
    protected MessengerInst getMessengerInst() {
        return this;
    }

    @Nullable
    @Override
    protected ZMsgProtos.MessageInput.Builder createMessageInputBuilder(@Nullable CharSequence content,
            @NonNull String threadId, boolean isMarkdownSupported, boolean extraFlag, @NonNull String xmppGuid,
            @Nullable List<ZMsgProtos.AtInfoItem> atInfoItems, boolean isRichText,
            @Nullable ArrayList<ZMsgProtos.FontStyleItem> fontList,
            @Nullable ArrayList<ZMsgProtos.FontStyleItem> linksList) {
        return null;
    }

    /** Not signed in on the web: there is no messenger connection. */
    @Override
    public boolean isWebSignedOn() {
        return false;
    }

    /** No device list without a messenger connection. */
    @Override
    public boolean refreshMyDeviceList() {
        return false;
    }

    @Override
    public boolean isChatEmojiEnabled() {
        return false;
    }

    /** 0: the file type may not be sent (no messenger connection). */
    @Override
    public int isFileTypeAllowSendInChat(String sessionId, String fileName) {
        return 0;
    }

    public us.zoom.proguard.MessengerUIListenerMgr getMessengerUIListenerMgr() {
        return uiListenerMgr;
    }

    public BuddyService getBuddyService() {
        return buddyService;
    }

    /** Receives the file-storage results that concern the messenger itself (the auth result). */
    public EmbeddedFileIntegrationUICallback.IEmbeddedFileIntegrationUICallbackListener fileIntegrationCallback() {
        return fileIntegrationCallback;
    }

    /** The sink of the file-storage results of this messenger, created once. */
    public synchronized EmbeddedFileIntegrationUICallback getEmbeddedFileIntegrationUICallback() {
        if (embeddedFileIntegrationUICallback == null) {
            final MessengerInstance inst = (MessengerInstance) this;
            embeddedFileIntegrationUICallback = new EmbeddedFileIntegrationUICallback() {
                @NonNull
                @Override
                protected MessengerInstance getMessengerInst() {
                    return inst;
                }
            };
        }
        return embeddedFileIntegrationUICallback;
    }

    /** Objects released together with this instance. */
    public void registerReleasable(Object releasable) {
        releasables.add(releasable);
    }

    /** Looks buddies up in the messenger's contacts; without a connected messenger there are none. */
    public static class BuddyService {
        @Nullable
        public com.belrozo.videobox.model.ZmBuddyMetaInfo getBuddyByJid(String jid) {
            return null;
        }

        @Nullable
        public com.belrozo.videobox.model.ZmBuddyMetaInfo getBuddyByEmail(String email) {
            return null;
        }
    }
}
