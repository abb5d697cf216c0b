/*
 * Vert.x verticle that keeps one JSON group configuration per file in a directory taken from its
 * deployment config, and serves read, write and delete commands that arrive as JSON messages on
 * the persistence address. start must run first: it fixes the directory and registers this object
 * as the consumer. handle then sends each message to a private file operation, and each operation
 * resolves its file through resolveConfigurationFile. I/O and JSON decode failures fail the
 * message with code 500; the other cases reply with a JSON object.
 */
package de.eq3.lib.groupadministration.persistance;

import io.vertx.core.AbstractVerticle;
import io.vertx.core.Handler;
import io.vertx.core.eventbus.Message;
import io.vertx.core.json.DecodeException;
import io.vertx.core.json.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;

import org.apache.commons.io.FilenameUtils;

public class GroupConfigurationPersistenceFileSystem
    extends
    AbstractVerticle
    implements
    Handler<Message<JsonObject>> {

  /**
   * Directory part of the configured path, ending in a separator (for example
   * "/data/groups/g.json" becomes "/data/groups/"), or empty when no path is configured, which
   * turns off all file access.
   */
  private String groupConfigurationPath;

  @Override
  public void start()
      throws Exception {
    super.start();
    groupConfigurationPath = vertx.getOrCreateContext()
        .config()
        .getString(
            GroupEventbusObjectIdentifier.PROP_GROUP_STORAGE_FILE_PATH, "");

    if (!groupConfigurationPath.isEmpty()) {
      groupConfigurationPath = FilenameUtils.getFullPath(groupConfigurationPath);
    }

    vertx.eventBus()
        .consumer(GroupEventbusObjectIdentifier.QUEUE_PERSISTENCE_COMMAND, this);
  }

  @Override
  public void handle(Message<JsonObject> event) {
    // A null message or body gets no reply at all.
    if (event != null && event.body() != null) {
      JsonObject response = new JsonObject();

      // With no storage directory, any command is answered with an empty object.
      if (!groupConfigurationPath.isEmpty()) {
        String command = event.body()
            .getString(GroupEventbusObjectIdentifier.JSON_ELEMENT_COMMAND);
        String groupId = event.body()
            .getString(GroupEventbusObjectIdentifier.JSON_ELEMENT_GROUP_ID);

        // A missing or empty command or group id gives an empty reply. Otherwise the reply echoes
        // both, and an unknown command gets only that echo.
        if (command != null && !command.isEmpty() && groupId != null
            && !groupId.isEmpty()) {
          response.put(GroupEventbusObjectIdentifier.JSON_ELEMENT_COMMAND,
              command);
          response.put(GroupEventbusObjectIdentifier.JSON_ELEMENT_GROUP_ID,
              groupId);

          try {
          if (GroupEventbusObjectIdentifier.COMMAND_DELETE.equals(command)) {
            deleteConfiguration(event.body(), groupId);
          } else if (GroupEventbusObjectIdentifier.COMMAND_WRITE
              .equals(command)) {
            writeConfiguration(event.body(), groupId);
          } else if (GroupEventbusObjectIdentifier.COMMAND_READ
              .equals(command)) {
            // Only read adds the configuration to the reply, and that configuration is an empty
            // object when the file does not exist.
            JsonObject configuration = this.readConfiguration(event.body(),
                groupId);
            response.put(
                GroupEventbusObjectIdentifier.JSON_ELEMENT_GROUP_CONFIGURATION,
                configuration);
          }
          } catch (UncheckedIOException | DecodeException e) {
            // The return stops the message from also being replied to after it has been failed.
            event.fail(500, e.getMessage());
            return;
          }
        }

        event.reply(response);
      } else {
        event.reply(new JsonObject());
      }
    }
  }

  /**
   * Returns the file named by groupId under the storage directory, or null when its canonical path
   * lies outside that directory or when canonicalisation throws. With base /data/groups/, the id
   * ../x resolves to /data/x and is rejected. The separator is appended because a canonical path
   * has none at the end, and without it a sibling such as /data/groupsX would pass the prefix
   * test.
   */
  private File resolveConfigurationFile(String groupId) {
    try {
      String basePath = new File(groupConfigurationPath).getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
        basePath = basePath + File.separator;
      }
      File file = new File(groupConfigurationPath + groupId);
      if (file.getCanonicalPath().startsWith(basePath)) {
        return file;
      }
    } catch (IOException e) {
    }
    return null;
  }

  private void deleteConfiguration(JsonObject body,
      String groupId) {
    File file = resolveConfigurationFile(groupId);

    // A missing file or a rejected id makes delete a silent no-op.
    if (file != null && file.exists()) {
      file.delete();
    }
  }

  private void writeConfiguration(JsonObject body,
      String groupId) {
    File file = resolveConfigurationFile(groupId);
    JsonObject configuration = body
        .getJsonObject(GroupEventbusObjectIdentifier.JSON_ELEMENT_GROUP_CONFIGURATION);

    // Without a configuration object or a resolvable file, nothing is written, yet handle still
    // sends the normal reply.
    if (configuration != null && file != null) {
      PrintWriter writer = null;

      try {
        writer = new PrintWriter(file);
        writer.print(configuration.toString());
        // PrintWriter does not throw on write errors, so checkError, which also flushes, is how a
        // failed write is detected.
        if (writer.checkError()) {
          throw new UncheckedIOException(new IOException("could not write " + file));
        }
      } catch (FileNotFoundException e) {
        // This is raised when the file cannot be created or opened, for example when the directory
        // does not exist, and handle turns it into a 500 failure.
        throw new UncheckedIOException(e);
      } finally {
        if (writer != null) {
          writer.close();
        }
      }
    }
  }

  private JsonObject readConfiguration(JsonObject body,
      String groupId) {

    File file = resolveConfigurationFile(groupId);
    if (file != null && file.exists()) {

      BufferedReader br = null;
      try {
        br = new BufferedReader(new FileReader(file));
        StringBuilder sb = new StringBuilder();
        String line = br.readLine();

        while (line != null) {
          sb.append(line);
          sb.append('\n');
          line = br.readLine();
        }
        // Lines are joined back with newlines. Content that is not a JSON object throws
        // DecodeException, which handle reports as a 500.
        return new JsonObject(sb.toString());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      } finally {
        if (br != null) {
          try {
            br.close();
          } catch (IOException e) {
          }
        }
      }
    }

    return new JsonObject();
  }
}
