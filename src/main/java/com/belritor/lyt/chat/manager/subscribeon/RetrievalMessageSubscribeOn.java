/*
 * Searches the stored messages of one conversation for text or files. On a worker from the
 * scheduler it calls the conversation subject's retrievalFile or retrievalMessage, then posts the
 * resulting list through the inherited handler to the listener. The LYTRetrieva request decides
 * which search runs and supplies the target id, the text and, for files, the file type.
 */
package com.belritor.lyt.chat.manager.subscribeon;

import com.belritor.lyt.chat.bean.msg.LYTMessage;
import com.belritor.lyt.chat.bean.msg.LYTRetrieva;
import com.belritor.lyt.chat.internal.Scheduler;
import com.belritor.lyt.chat.manager.LYTZChatManager;
import com.belritor.lyt.chat.manager.callback.LYTRetrievalFileCallback;
import com.belritor.lyt.chat.manager.callback.LYTRetrievalMessageCallback;
import com.belritor.lyt.chat.manager.subject.LYTConversationSubject;
import com.belritor.lyt.chat.manager.subscriber.LYTListener;

import java.util.List;

/**
 * 在本地消息中检索文件或文本，结果在主线程回调
 */
public class RetrievalMessageSubscribeOn extends LYTZChatManager {
    private final Scheduler scheduler;
    private final LYTRetrieva lytRetrieva;
    /**
     * Kept here as well as passed to the superclass, so the worker can call its search methods.
     */
    private final LYTConversationSubject subject;

    public RetrievalMessageSubscribeOn(Scheduler scheduler, LYTRetrieva lytRetrieva, LYTConversationSubject subject) {
        super(subject);
        this.scheduler = scheduler;
        this.lytRetrieva = lytRetrieva;
        this.subject = subject;
    }

    @Override
    public void subscribeActual(final LYTListener listener) {
        scheduler.createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                // isFile selects the file search, which also filters by file type; otherwise only
                // the id and text are used.
                final List<LYTMessage> messages = lytRetrieva.isFile()
                        ? subject.retrievalFile(lytRetrieva.getToId(), lytRetrieva.getText(), lytRetrieva.getFileType())
                        : subject.retrievalMessage(lytRetrieva.getToId(), lytRetrieva.getText());
                // The search runs on the worker, but the callback is posted through handler, so
                // the listener is not called on the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The file callback is checked first, so a listener implementing both
                        // interfaces gets only that one. Any other listener type gets no result at
                        // all, though the search still runs.
                        if (listener instanceof LYTRetrievalFileCallback) {
                            ((LYTRetrievalFileCallback) listener).onSuccess(messages);
                        } else if (listener instanceof LYTRetrievalMessageCallback) {
                            ((LYTRetrievalMessageCallback) listener).onSuccess(messages);
                        }
                    }
                });
            }
        });
    }
}
