/*
 * Holds three file paths given to the constructor and returns them unchanged through getters. With
 * no setters, the values never change after construction, and nothing here checks the paths or
 * touches the file system.
 */
package de.eq3.ccu.server.internal;

public class MeasurementConfiguration {
  private String filePathDiagramTemplate;
  private String filePathDiagramConfig;
  private String filePathDatabase;

  public MeasurementConfiguration(String filePathDiagramTemplate, String filePathDiagramConfig, String filePathDatabase) {
    this.filePathDiagramTemplate = filePathDiagramTemplate;
    this.filePathDiagramConfig = filePathDiagramConfig;
    this.filePathDatabase = filePathDatabase;
  }

  public String getFilePathDiagramTemplate() {
    return this.filePathDiagramTemplate;
  }

  public String getFilePathDiagramConfig() {
    return this.filePathDiagramConfig;
  }

  public String getFilePathDatabase() {
    return this.filePathDatabase;
  }
}
