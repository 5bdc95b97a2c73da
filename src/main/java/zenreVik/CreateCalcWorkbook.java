/*
 * Builds an .xlsx workbook from a nested Object array, with one sheet per outer entry, while a
 * small progress window tracks which sheet is being built. The constructor shows that window with
 * a bar that runs up to data.length, then starts ProcessTask. ProcessTask's doInBackground fills
 * and writes the workbook off the event thread, and publish and process carry the current sheet
 * index to the bar. The done method closes the window and reports any exception that escaped the
 * background work.
 */
package zenreVik;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class CreateCalcWorkbook extends JFrame {
	private static final long serialVersionUID = 1L;
	private JProgressBar progressBar;
    private ProcessTask processTask;
    private JFrame fr;
    JPanel panel;
    String path;

    private class ProcessTask extends SwingWorker<Void, Integer> {
        private Object[][] data;

        public ProcessTask(Object[][] data) {
            this.data = data;
        }

        @Override
        protected Void doInBackground() throws Exception {
            try (Workbook workbook = new XSSFWorkbook()) {
                // Each element of the 'data' array holds the formation label as the first element,
                // the headers as the following elements and the sheet rows as the last element

                int rows = data.length;
                // The column count is read from the first entry only and then used for every
                // entry, so all entries must have that length. An empty data array makes this
                // index throw, and since doInBackground does not catch that exception, done
                // reports it.
                int columns = data[0].length;
                // Style commun à toutes les cellules
                CellStyle cellStyle = workbook.createCellStyle();
                // Déclaration des bords de cellule
                cellStyle.setBorderTop(BorderStyle.THIN);
                cellStyle.setBorderBottom(BorderStyle.THIN);
                cellStyle.setBorderLeft(BorderStyle.THIN);
                cellStyle.setBorderRight(BorderStyle.THIN);
                cellStyle.setAlignment(HorizontalAlignment.LEFT);
                cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);

                for (int i = 0; i < rows; i++) {
                    // The index is published before sheet i is filled, so the bar shows the number
                    // of sheets started minus one. With 3 entries it shows 0, 1 and 2, and reaches
                    // 3 only after the file is written.
                    publish(i);
                    String nameFormation = (String) data[i][0];
                    String[][] formationRows = (String[][]) data[i][columns - 1];
                    // createSafeSheetName replaces characters Excel forbids and shortens long
                    // names. Two entries with the same resulting name make createSheet throw
                    // IllegalArgumentException, which ends the task before anything is written.
                    Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(nameFormation));
                    // Create the row header
                    Row row1 = sheet.createRow(0);
                    Cell cell1 = row1.createCell(0);
                    // The label and the row block are the two cells that are not headers. With
                    // columns = 5, headers come from data[i][1..3] and land in cells 0 to 2.
                    int tailleHead = columns - 2;
                    for (int j = 0; j < tailleHead; j++) {
                        cell1 = row1.createCell(j);
                        cell1.setCellValue((String) data[i][j + 1]);
                        cell1.setCellStyle(cellStyle);
                    }

                    // Iterate over the rows
                    int rowNum = 1;
                    for (Object[] rowData : formationRows) {
                        Row row = sheet.createRow(rowNum++);

                        int colNum = 0;
                        for (Object column : rowData) {
                            Cell cell = row.createCell(colNum++);
                            // Only String and Integer values are written. Any other value, null
                            // included, leaves an empty cell that still gets the border style.
                            if (column instanceof String) {
                                cell.setCellValue((String) column);
                            } else if (column instanceof Integer) {
                                cell.setCellValue((Integer) column);
                            }
                            cell.setCellStyle(cellStyle);
                        }
                    }

                    // Sizing runs after all rows exist because autoSizeColumn measures the current
                    // cell contents. It covers only as many columns as there are headers, so data
                    // rows that are wider keep the default width in the extra columns.
                    for (int j = 0; j < tailleHead; j++) {
                        sheet.autoSizeColumn(j);
                    }
                }

                // The file is opened only after every sheet is built, so an exception in any sheet
                // means no file is created.
                try (FileOutputStream fileOut = new FileOutputStream(path)) {
                    workbook.write(fileOut);
                }

                progressBar.setValue(data.length); // Update the progress bar to reflect completion

                System.out.println("Le classeur a été créé avec succès.");
                JOptionPane.showMessageDialog(null, "Le classeur a été créé avec succès.");

            } catch (IOException e) {
                System.out.println(e.toString());
                JOptionPane.showMessageDialog(null, e.toString(), "Erreur dans la class CreateCalcWorkbook", JOptionPane.ERROR_MESSAGE);
            }
            return null;
        }

        @Override
        protected void process(List<Integer> chunks) {
            // Several publish calls can be merged into one chunk list, so only the latest index is
            // shown.
            int i = chunks.get(chunks.size() - 1);
            progressBar.setValue(i); // Update the progress bar as chunks of the task complete
        }

        @Override
        protected void done() {
            // The progress window is closed first so that it goes away on success as well as on
            // failure. get() then rethrows, wrapped in ExecutionException, whatever doInBackground
            // let escape, since that method catches only IOException.
            fr.dispose();
            try {
                get();
            } catch (InterruptedException | ExecutionException e) {
                System.out.println(e.toString());
                JOptionPane.showMessageDialog(null, e.toString(), "Erreur dans la class CreateCalcWorkbook", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public CreateCalcWorkbook(Object[][] data, String nameFileWithPath) {
        path = nameFileWithPath;

        fr = new JFrame();
        fr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        fr.setTitle("Création du classeur");
        fr.getContentPane().setLayout(new BorderLayout());

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(300, 50));

        JLabel titleLabel = new JLabel("Processus");
        titleLabel.setHorizontalAlignment(JLabel.CENTER);
        panel.add(titleLabel, BorderLayout.NORTH);

        progressBar = new JProgressBar(0, data.length); // Set the maximum value of the progress bar to the number of sheets
        progressBar.setStringPainted(true);
        panel.add(progressBar, BorderLayout.CENTER);
        fr.getContentPane().add(panel, BorderLayout.CENTER);

        fr.pack();
        fr.setLocationRelativeTo(null);
        fr.setVisible(true);

        // The task reads path and progressBar from this outer instance, so both are set before
        // execute starts it.
        processTask = new ProcessTask(data);
        processTask.execute();
        dispose();
    }
}
