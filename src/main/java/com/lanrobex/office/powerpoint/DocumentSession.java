/*
 * Opens a presentation file and loads it in two stages on a two-thread pool. A loader first fills
 * an entity store, then a worker made by that loader runs against the same store. Each stage
 * records what happened as bits in one state int guarded by lock. The parse task waits on the
 * context's lock until the loader's finish bit shows up. startSession submits both stages, and
 * endSession cancels the unfinished ones, waits for both tasks, then clears temp files. Progress
 * from the two stages is mapped onto one scale for the listener.
 */
package com.lanrobex.office.powerpoint;

import com.lanrobex.office.io.FileSource;
import com.lanrobex.office.powerpoint.loader.Worker;
import com.lanrobex.office.powerpoint.records.DocumentLoader;
import com.lanrobex.office.powerpoint.records.EntityKey;
import com.lanrobex.office.powerpoint.records.EntityStore;
import com.lanrobex.office.powerpoint.records.LoadListener;
import com.lanrobex.office.powerpoint.records.Loader;
import com.lanrobex.office.util2.Logger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import proguard.annotation.Keep;
import proguard.annotation.KeepName;

@KeepName
public class DocumentSession
  implements Worker.Callback, LoadListener, EntityStore.EntityAddedListener
{
  private final Logger log = Logger.getInstance();
  private PresentationContext context;
  DocumentSessionStatusListener listener;
  private Exception endException;
  private Object lock;
  private EntityStore entityStore;
  private Loader loader;
  private Worker worker;
  private int state;
  private Exception startException;
  private ExecutorService executor;
  private final float initialRatio;
  private final float progressScale;
  private int counter;
  private boolean ready;

  DocumentSession(PresentationContext context)
    throws IOException
  {
    this.context = context;
    FileSource source = new FileSource(this.context.file);
    try
    {
      DocumentLoader.getInstance();
      this.loader = DocumentLoader.load(source);
    }
    catch (IOException e)
    {
      // A failed load becomes a new IOException whose message is cache message 103, a slash and
      // the file path.
      throw new IOException(context.cache.getMessage(103) + "/" + context.file);
    }
    this.loader.setListener(this);
    this.ready = this.loader.isLoaded();
    this.entityStore = new EntityStore(this.context);
    // The store reports each added entity to onAdded.
    this.entityStore.listener = this;
    // Two threads let the prepare and parse tasks run at the same time.
    this.executor = Executors.newFixedThreadPool(2);
    this.lock = new Object();
    // The callbacks OR in bits: 0x2 onStart, 0x4 onError, 0x8 onCancel, 0x10 onFinish, 0x20 worker
    // created, 0x40 onWorkStarted, 0x80 onWorkError, 0x100 onWorkCancelled, 0x200 onWorkFinished,
    // 0x400 endSession.
    this.state = (0 | 0x1);
    this.counter = 0;
    this.initialRatio = 0.5F;
    this.progressScale = 0.5F;
  }

  @Keep
  public void startSession()
  {
	  synchronized(this.lock){
		  // The exact test against 1 skips submission once any other bit is set, such as 0x2 after
		  // the loader has started or 0x400 after endSession.
		  if (this.state == 1) {
		        this.log.info("endSession");
		        // Fonts are loaded before either task is submitted.
		        getPPTContext().document.loadFonts();
		        this.executor.submit(new PrepareTask());
		        this.executor.submit(new ParseTask());
		  }
	  }
    
    // The listener hears this on every call, even when nothing was submitted.
    if(this.listener!=null){
    	this.listener.onSessionStarted();
    }
  }

  @Keep
  public void endSession()
  {
    synchronized (this.lock)
    {
      // A second call returns here, as when finalize runs after an explicit endSession.
      if ((this.state & 0x400) == 1024)
        return;
      this.log.output = null;
      this.state = (0x400 | this.state);
    }
    // shutdown lets tasks already submitted finish but takes no new ones.
    this.executor.shutdown();
    synchronized (this.lock)
    {
      // Only stages that have not finished get their cancel flag set.
      if (((this.state & 0x10) != 16) && (this.loader != null))
        this.loader.cancelled = true;
      if (((this.state & 0x200) != 512) && (this.worker != null))
        this.worker.cancelled = true;
    }
    // Polls every 100 ms; interrupts are ignored, so the loop runs until both tasks have ended.
    while (true)
    {
      if (this.executor.isTerminated())
      {
        this.context.tempFiles.clearTempFiles();
        // From here on getPPTContext returns null.
        this.context = null;
        if(this.listener != null){
            this.listener.onSessionEnded();
        }
        return;
      }
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  @Keep
  public PresentationContext getPPTContext()
  {
    return this.context;
  }

  @Override
  public final void onStart()
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x2);
    }
  }

  @Override
  public final void onProgress(int progress)
  {
    // Loader progress is halved, so 4000 reports as 2000.
    if (this.listener != null)
      this.listener.onDocumentProgressChanged((int)(this.progressScale * progress));
  }

  @Override
  public final void onCancel()
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x8);
    }
  }

  @Override
  public final void onError(Exception e)
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x4);
    }
    this.startException = e;
  }

  @Override
  public final void onFinish()
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x10);
    }
    // The notify is made while holding context.lock, which wakes the parse task blocked in its
    // wait loop.
    synchronized (this.context.lock)
    {
      this.context.lock.notifyAll();
    }
  }

  @Override
  protected void finalize()
    throws Throwable
  {
    try
    {
      this.log.release();
      endSession();
      return;
    }
    finally
    {
      super.finalize();
    }
  }

  @Override
  public final synchronized void onAdded(EntityKey key)
  {
    new StringBuilder("Append : ").append(key);
  }

  @Override
  public final void onWorkStarted()
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x40);
    }
  }

  @Override
  public final void onWorkProgress(int progress)
  {
    // Worker progress is halved and shifted by 5000, so 4000 reports as 7000.
    if (this.listener != null)
      this.listener.onDocumentProgressChanged((int)(5000.0F + this.progressScale * progress));
  }

  @Override
  public final void onWorkCancelled()
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x100);
    }
  }

  @Override
  public final void onWorkError(Exception e)
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x80);
    }
    this.endException = e;
  }

  @Override
  public final void onWorkFinished()
  {
    synchronized (this.lock)
    {
      this.state = (this.state | 0x200);
    }
    // The store is emptied before the listener is told the outcome.
    this.entityStore.clear();
    if (this.listener != null)
    {
      synchronized (this.lock)
      {
        this.state = (this.state | 0x200);
        // Nothing is reported after endSession or a loader cancel. Otherwise a loader error wins
        // over a worker error, and ready is sent only if the worker was not cancelled. For
        // example, with bits 0x4 and 0x80 both set, the listener gets startException.
        if (((this.state & 0x400) != 1024) && ((this.state & 0x8) != 8))
        {
          if ((this.state & 0x4) == 4)
            this.listener.onDocumentException(this.startException);
          else if ((this.state & 0x80) == 128)
            this.listener.onDocumentException(this.endException);
          else if ((this.state & 0x100) != 256)
            this.listener.onDocumentReady();
        }
      }
    }
  }

  private final class ParseTask
    implements Runnable
  {
    private ParseTask()
    {
    }

    @Override
    public final void run()
    {
      // Any Throwable from creating, waiting for or running the worker is caught and dropped.
      try
      {
        // The worker exists before the wait begins, so endSession can flag it as cancelled during
        // loading.
        DocumentSession.this.worker = DocumentSession.this.loader.createModel();
        DocumentSession.this.worker.setCallback(DocumentSession.this);
        synchronized (DocumentSession.this.lock)
        {
          DocumentSession.this.state = (DocumentSession.this.state | 0x20);
        }
        // wait until the loader reports that it has finished
        while (true)
        {
          // The bit is checked while context.lock is held, and onFinish notifies under that same
          // lock. A finish that happens between the check and wait cannot be missed.
          synchronized (DocumentSession.this.context.lock)
          {
            synchronized (DocumentSession.this.lock)
            {
              if ((DocumentSession.this.state & 0x10) == 16)
                break;
            }
            try
            {
              DocumentSession.this.context.lock.wait();
            }
            catch (InterruptedException e)
            {
              // An interrupt is printed and the loop checks the bit again.
              e.printStackTrace();
            }
          }
        }
        boolean proceed = false;
        synchronized (DocumentSession.this.lock)
        {
          if (((DocumentSession.this.state & 0x8) != 8) && ((DocumentSession.this.state & 0x4) != 4))
            proceed = true;
        }
        // After a loader cancel or error, the worker still runs, but with its cancel flag set.
        if (!proceed)
          DocumentSession.this.worker.cancelled = true;
        DocumentSession.this.worker.run(new PresentationRegistrar(DocumentSession.this.context), DocumentSession.this.entityStore);
        return;
      }
      catch (Throwable e)
      {
      }
    }
  }

  private final class PrepareTask
    implements Runnable
  {
    private PrepareTask()
    {
    }

    @Override
    public final void run()
    {
      try
      {
        // The store is emptied before the loader fills it.
        DocumentSession.this.entityStore.clear();
        DocumentSession.this.loader.run(DocumentSession.this.context, DocumentSession.this.entityStore);
      }
      catch (Throwable e)
      {
      }
    }
  }
}
