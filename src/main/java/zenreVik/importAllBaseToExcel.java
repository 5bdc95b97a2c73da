/*
 * Reads every sheet of an .xlsx workbook and copies cell values into the student tree shared
 * through commandes.nBase, loading that tree first if it is not already loaded. In each row,
 * column 0 selects a formation child after its special characters are stripped. Column 1 selects
 * the student child "n"+id. Each cell whose column has a header in row 0 becomes an attribute of
 * that student, named by the header text. A value is written and counted only when it differs from
 * the stored one. After reading, whether or not an IOException occurred, the tree and that count
 * go to sauvegardeXMLBase.saveModif.
 */
package zenreVik;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class importAllBaseToExcel {
			
		public static void lecture(File file) {
			// Lazy load: only the first import reads the base, and later imports reuse and update
			// the same shared tree.
			if (commandes.nBase == null) {
				commandes.nBase = recupeBases.recupeLaBase();
			}
			
			// Counts attribute values actually changed, summed over all sheets, for the save
			// message.
			int compteur = 0;
			//les cellules à formule sont lues comme le classeur les montre (résultat enregistré)
			DataFormatter formatter = new DataFormatter();
			formatter.setUseCachedValuesForFormulaCells(true);
			//on crée un lecteur sur le fichier Excel
	        try(FileInputStream fileInputStream = new FileInputStream(file.getAbsolutePath());
	        		//on crée un lecteur sur le workbook (fichier Excel)
	        		Workbook workbook = new XSSFWorkbook(fileInputStream);) {
	        	

//	         	pour lire chaque feuille du workbook
	        	for( int sheetIndex = 0; sheetIndex<workbook.getNumberOfSheets(); sheetIndex++) {

//	        		on sélectionne la feuille 
	        		Sheet sheet = workbook.getSheetAt(sheetIndex);
	        		
	        		// Header row 0 is not skipped; it goes through the same steps as any data row.
	        		for (Row row : sheet) {
	        			// Formation and student are reset for each row, so a match found in one
	        			// row never carries into the next.
	        			int indexCol = 0;
	        			noeud nFormation = null; //noeud de la formation  
	        			noeud nStudent = null; //noeud de l'étudiant
                   		 
                    	for (Cell cell : row) {
	        				// Iteration skips missing cells, so the column comes from the cell
	        				// itself rather than from a running counter.
	        				indexCol = cell.getColumnIndex();
	        				
	        				//si la colonne n°0 contient une chaine de caractères - donc censé être le nom de la formation
	        				if ((indexCol == 0)&&(cell.getCellType() == CellType.STRING)) {
	        					//on récupère le noeud correspondant à la formation
	        					nFormation = commandes.nBase.getChild(supprimeCaracatresSpeciaux.TousLesCaracatresSpeciaux(cell.getStringCellValue()));
	        				} 
	        				
	        				// The id is accepted as a number or as text, and a number is truncated
	        				// to int, so 1234.0 and "1234" both look up child "n1234".
	        				if ((nFormation != null)&&(indexCol ==1)) {
	        					if (cell.getCellType() == CellType.NUMERIC) {
	        						String idStudent = String.valueOf((int) cell.getNumericCellValue());
	        						nStudent = nFormation.getChild("n"+idStudent);
	        					} else {
	        						if (cell.getCellType() == CellType.STRING) {
	        							String idStudent = cell.getStringCellValue();
	        							nStudent = nFormation.getChild("n"+idStudent);
	        						}
	        					}
	        				}
	        				
	        				
	        				// The student is found while on column 1, so the id cell itself also
	        				// passes this test and is stored under the column-1 header. Column 0
	        				// never does, and columns without a header cell in row 0 are ignored.
	        				if ((nStudent != null)&&(sheet.getRow(0).getCell(indexCol) != null)) {
	        					CellType cellType = cell.getCellType();
	        					
	        					if (cellType == CellType.STRING) {
	        	                    String cellValue = cell.getStringCellValue();
	        	                    // The header in the same column names the attribute. If
	        	                    // getAttributes returns null, equals is false and the value is
	        	                    // written.
	        	                    String value = nStudent.getAttributes(sheet.getRow(0).getCell(indexCol).getStringCellValue());
	        	                    if (!cellValue.equals(value)) {
	        	                    	nStudent.setAttribut(sheet.getRow(0).getCell(indexCol).getStringCellValue(), cellValue);
	        	                    	compteur++;
	        	                    }
	        	                    
           
	        	                    // Console trace of each cell handled, one line per row.
	        	                    System.out.print(cellValue + " ");
	        						
	        					} else { 
	        						if (cellType == CellType.NUMERIC) {
	        							
	        							// The fractional part is dropped, so 12.75 is compared and
	        							// stored as "12".
	        							String cellValue = String.valueOf((int) cell.getNumericCellValue());
	        							String value = nStudent.getAttributes(sheet.getRow(0).getCell(indexCol).getStringCellValue());
		        	                    if (!cellValue.equals(value)) {
		        	                    	nStudent.setAttribut(sheet.getRow(0).getCell(indexCol).getStringCellValue(), cellValue);
		        	                    	compteur++;
		        	                    }
		        	                    
		        	                    System.out.print(cellValue + " ");
		        	                    
	        						} else {
	        							if (cellType == CellType.BOOLEAN) {
	        								// Booleans are stored as "true" or "false".
	        								String cellValue = String.valueOf(cell.getBooleanCellValue());
	        								String value = nStudent.getAttributes(sheet.getRow(0).getCell(indexCol).getStringCellValue());
			        	                    if (!cellValue.equals(value)) {
			        	                    	nStudent.setAttribut(sheet.getRow(0).getCell(indexCol).getStringCellValue(), cellValue);
			        	                    	compteur++;
			        	                    }
			        	                    
			        	                    System.out.print(cellValue + " ");
			        	                    
	        							} else {
	        								// Remaining types (formula, blank, error) use the
	        								// formatter, so a formula cell yields the cached
	        								// result the workbook shows.
	        								String cellValue = formatter.formatCellValue(cell);
	        								String value = nStudent.getAttributes(sheet.getRow(0).getCell(indexCol).getStringCellValue());
			        	                    if (!cellValue.equals(value)) {
			        	                    	nStudent.setAttribut(sheet.getRow(0).getCell(indexCol).getStringCellValue(), cellValue);
			        	                    	compteur++;
			        	                    }
			        	                    
			        	                    System.out.print(cellValue + " ");
	        							}
	        						}
	        					}
	        				}
	        				
	        			}
	                    System.out.println(); 
	        		}
	        		System.out.println();
	        	} 
		        
	         
	        } catch (IOException e) {
	            // Reading stops at the error, but execution continues to the save below, so
	            // changes made before the failure are still written.
	            e.printStackTrace();
	    	    JOptionPane.showMessageDialog(null, e.toString(),"Erreur dans la class importAllBaseToExcel",JOptionPane.ERROR_MESSAGE);    
	        }
	        
	        //Sauvegarde la base des étudiants modifiée dans un fichier XML
	        sauvegardeXMLBase.saveModif(commandes.nBase, compteur); 
		}
}
