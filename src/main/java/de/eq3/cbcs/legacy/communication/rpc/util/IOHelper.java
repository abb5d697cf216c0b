package de.eq3.cbcs.legacy.communication.rpc.util;

import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * Grab I/O useless code in one place.
 * 
 * 
 */
public class IOHelper {

  // -------------------------------------------------------------------------
  // Static
  // -------------------------------------------------------------------------

  public static final int DEFAULT_BUFFER_SIZE = 1024 * 10;

  
  private static final IEQ3Logger log = EQ3LoggerFactory.getLogger(IOHelper.class);

  
  // -------------------------------------------------------------------------
  // Static functions
  // -------------------------------------------------------------------------

  public static List<File> filterZips(File directory) {
    Ensure.ensureNotNull(directory, "No file given to filter!");
    Ensure.ensure(directory.isDirectory(), "Given path is no directory: %s", directory);

    return Arrays.asList(directory.listFiles(ZipFilter));
  }


  public static List<File> filterDirs(File directory) {
    Ensure.ensureNotNull(directory, "No file given to filter!");
    Ensure.ensure(directory.isDirectory(), "Given path is no directory: %s", directory);

    return Arrays.asList(directory.listFiles(DirFilter));
  }


  public static List<File> filterPath(File directory, FileFilter... filter) {
    Ensure.ensureNotNull(directory, "No file given to filter!");
    Ensure.ensure(directory.isDirectory(), "Given path is no directory: %s", directory);

    List<File> result = new ArrayList<>();

    for (File file : directory.listFiles()) {
      for (FileFilter fileFilter : filter) {
        if (fileFilter.accept(file)) {
          result.add(file);

          break;
        }
      }
    }

    return result;
  }


  /**
   * Close any closeable, logging instead of throwing input errors.
   * 
   * @param closeable
   *          the resource to close
   */
  public static void safeClose(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        log.error("Can not close resource: " + closeable, e);
      }
    }
  }


  public static void safeClose(XMLStreamReader closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (XMLStreamException e) {
        log.error("Can not close resource: " + closeable, e);
      }
    }
  }


  public static void safeClose(XMLStreamWriter closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (XMLStreamException e) {
        log.error("Can not close resource: " + closeable, e);
      }
    }
  }


  public static void safeClose(ZipFile closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        log.error("Can not close resource: " + closeable, e);
      }
    }
  }


  /**
   * Complete write the given the <code>inputStream</code> to the <code>outputStream</code>. Both
   * streams are closed afterwards.
   * 
   * @param inputStream
   *          the stream to read
   * @param outputStream
   *          the stream to write
   * @throws IOException
   *           on any error
   */
  public static void writeStream(InputStream inputStream, OutputStream outputStream) throws IOException {
    BufferedInputStream input = null;
    BufferedOutputStream output = null;

    try {
      input = new BufferedInputStream(inputStream, DEFAULT_BUFFER_SIZE);
      output = new BufferedOutputStream(outputStream, DEFAULT_BUFFER_SIZE);

      final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

      int length;
      while ((length = input.read(buffer)) > 0) {
        output.write(buffer, 0, length);
      }
      output.flush();
    } finally {
      safeClose(output);
      safeClose(input);
    }
  }


  public static void safeClose(Object closeable) {
    if (closeable != null) {
      try {
        final Method close = closeable.getClass().getMethod("close");

        close.invoke(closeable);
      } catch (final NoSuchMethodException e) {
        log.error("Closeable without close() method?", closeable);
      } catch (final InvocationTargetException e) {
        log.error("Can not close resource: " + closeable, e.getTargetException());
      } catch (final IllegalAccessException e) {
        log.error("Can not close resource: " + closeable, e);
      }
    }
  }


  /**
   * Find a resource file in the class path (without Jar).
   * 
   * @param path
   *          the resource, e.g. "resource/Test.xml"
   * @return absolute path to the resource
   * @throws URISyntaxException
   */
  public static String filePathInClassPath(String path) throws URISyntaxException {
    return filePathInClassPath(IOHelper.class, path);
  }


  /**
   * Find a resource file in the class path (without Jar).
   * 
   * @param loader
   *          class loader to use class path from
   * @param path
   *          the resource, e.g. "resource/Test.xml"
   * @return absolute path to the resource
   * @throws URISyntaxException
   */
  public static String filePathInClassPath(Class<?> loader, String path) throws URISyntaxException {
    return new File(loader.getResource(path).toURI()).getAbsolutePath();
  }


  /**
   * Shortcut for getting paths correct (cross OS).
   * 
   * @param parts
   *          the path parts
   * @return joined path
   */
  public static String path(String... parts) {
    String result = null;

    for (String part : parts) {
      if (result == null) {
        result = part;
      } else {
        result = result + File.separatorChar + part;
      }
    }

    return result;
  }


  public static final FileFilter ZipFilter = new FileFilter() {
    @Override
    public boolean accept(File path) {
      String name = path.getAbsolutePath();

      return name.endsWith(".zip");
    }
  };

  public static final FileFilter DirFilter = new FileFilter() {
    @Override
    public boolean accept(File path) {
      String name = path.getName();

      return path.isDirectory() && !name.startsWith(".");
    }
  };

}
