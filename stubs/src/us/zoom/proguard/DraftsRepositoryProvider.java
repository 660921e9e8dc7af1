// Stand-in for the team-chat core of the meeting SDK (us.*), outside code that can't be had: the draft store keeps the
// scheduled messages in memory (none until one is scheduled); the messenger is not connected, so no chat is found.
package us.zoom.proguard;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DraftsRepositoryProvider {
    private static final DraftsRepositoryProvider instance = new DraftsRepositoryProvider();
    private final DraftsRepository draftsRepository = new DraftsRepository();
    private final MessengerRepository messengerRepository = new MessengerRepository();
    private final ScheduleRepository scheduleRepository = new ScheduleRepository();

    public static DraftsRepositoryProvider getInstance() { return instance; }
    public DraftsRepository getDraftsRepository() { return draftsRepository; }
    public MessengerRepository getMessengerRepository() { return messengerRepository; }
    public ScheduleRepository getScheduleRepository() { return scheduleRepository; }

    /** Drafts not scheduled: a cancelled schedule comes back here. */
    public static class DraftsRepository {
        private final Map<String, ZMsgProtos.DraftItemInfo> drafts = new LinkedHashMap<>();

        public synchronized void store(ZMsgProtos.DraftItemInfo info) { drafts.put(info.getDraftId(), info); }
        public synchronized List<ZMsgProtos.DraftItemInfo> getDrafts() { return new ArrayList<>(drafts.values()); }
        public synchronized void delete(String id) { drafts.remove(id); }
    }

    public static class MessengerRepository {
        @Nullable
        public ZoomChatSession getSession(String sessionId) {
            ZoomMessenger messenger = MessengerInstanceProvider.getMessenger();
            return messenger == null ? null : messenger.getSessionById(sessionId);
        }
    }

    /** The scheduled messages, by draft id. */
    public class ScheduleRepository {
        private final Map<String, ZMsgProtos.DraftItemInfo> scheduled = new LinkedHashMap<>();

        public synchronized void schedule(ZMsgProtos.DraftItemInfo info) { scheduled.put(info.getDraftId(), info); }
        public synchronized List<ZMsgProtos.DraftItemInfo> getScheduledMessages() { return new ArrayList<>(scheduled.values()); }
        @Nullable
        public synchronized ZMsgProtos.DraftItemInfo get(String id) { return id == null ? null : scheduled.get(id); }
        public synchronized boolean reschedule(String id, long time) {
            ZMsgProtos.DraftItemInfo info = scheduled.get(id);
            if (info == null) return false;
            scheduled.put(id, ZMsgProtos.DraftItemInfo.newBuilder().setDraftId(id).setSessionId(info.getSessionId())
                    .setThreadId(info.getThreadId()).setDraft(info.getDraft()).setLastEditingTime(info.getLastEditingTime())
                    .setScheduleTime(time).build());
            return true;
        }
        public synchronized boolean cancel(String id) {
            ZMsgProtos.DraftItemInfo info = id == null ? null : scheduled.remove(id);
            if (info == null) return false;
            draftsRepository.store(info);
            return true;
        }
        public synchronized boolean delete(String id) { return id != null && scheduled.remove(id) != null; }
    }
}
