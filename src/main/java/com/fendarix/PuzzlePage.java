/*
 * A sliding tile puzzle screen. initPuzzle cuts an image into a rows by cols grid of Tile objects,
 * blanks the bottom-right tile and shuffles the rest. The touch handler lets a tile next to the
 * blank be dragged and dropped into it. Each drop goes through tryMove, which swaps the tile with
 * the blank, bumps the step counter and checks whether every tile is back in index order; if so,
 * it stops the timer and sends event 6. The buttons below the board send event 10 for the camera
 * and event 12 with a clamped step for left and right.
 */
package com.fendarix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Timer;

public final class PuzzlePage extends BaseView{
	/**
	 * Used only as the id of the preview button.
	 */
	private final int idleState = 1;
	private Bitmap scaledImage;
	private Rect puzzleBounds = null;
	/**
	 * Indexed [row][col]. Each Tile keeps the grid index it was cut from, so the tile in flat cell
	 * r*colCount+c is in place when its index equals that number.
	 */
	private Tile tiles[][];
	private Rect previewRect;
	private SpriteButton previewButton;
	private int rowCount = 0, colCount = 0;
	/**
	 * Cell of the blank tile, kept in step by tryMove; it is -1 until initPuzzle runs.
	 */
	private int blankRow = -1, blankCol = -1;
	/**
	 * Once set, onDraw shows the whole image instead of the separate tiles.
	 */
	private boolean solved = false;
	private String logTag = "PuzzlePage";
	
	/**
	 * Ids the three buttons were created with; onSelected switches on them.
	 */
	private final int cameraButtonId = 2;
	private final int leftButtonId = 3;
	private final int rightButtonId = 4;
	private int controlTop;
	private int controlBottom;
	private int bitmapWidth;
	private SpriteButton cameraButton;
	private SpriteButton rightButton;
	private SpriteButton leftButton;
	private TimerPanel timeCounter;
	private CounterPanel stepCounter;
	private TitleLabel titleLabel;
	private LevelCounter levelCounter;
	private ArrayList moveHistory = new ArrayList();	
	
    private int tileWidth = 0;
    private int tileHeight = 0;
    
    /**
     * True while a tile next to the blank is being dragged; dragIndex is that tile's flat index
     * r*colCount+c.
     */
    private boolean dragging;
    private int dragIndex;
    
    /**
     * Copy of the dragged tile's cell rectangle, restored on release before the move is applied.
     */
    private Rect dragOrigin;
	
	public PuzzlePage(GameSurfaceView surface, Rect bounds, Bitmap background) {
		super(surface, bounds, background);
		dragIndex = 0;
		dragOrigin = null;
		dragging = false;
		
		// The control row sits 40px above the bottom of the background and is as tall as the
		// camera bitmap.
		controlTop = background.getHeight() - 40;
		bitmapWidth = background.getWidth();
		Bitmap camera_normal = BitmapFactory.decodeResource(surface.getResources(),
				R.drawable.btn_camera_off);
		Bitmap camera_down = BitmapFactory.decodeResource(surface.getResources(),
	    		R.drawable.btn_camera_on);
		controlBottom = background.getHeight() - 40 + camera_normal.getHeight();
		Rect cameraArea = new Rect(10, controlTop, 
								   10 + camera_normal.getWidth(), controlBottom);
		cameraButton = new SpriteButton(cameraButtonId, 
						cameraArea, 
						camera_normal,
						camera_down,
						camera_normal);
		cameraButton.setListener(this);
		
		Bitmap right_normal = BitmapFactory.decodeResource(surface.getResources(),
				R.drawable.btn_right_off);
		Bitmap right_down = BitmapFactory.decodeResource(surface.getResources(),
	    		R.drawable.btn_right_on);
		// The right button is aligned 10px in from the background's right edge, and the left
		// button is placed relative to it, starting 170px further left.
		Rect rightArea = new Rect(background.getWidth() - 10 - right_normal.getWidth(), controlTop, 
								   background.getWidth() - 5 - 10, controlBottom);
		rightButton = new SpriteButton(rightButtonId, 
						rightArea, 
						right_normal,
						right_down,
						right_normal);
		rightButton.setListener(this);
		
		Bitmap left_normal = BitmapFactory.decodeResource(surface.getResources(),
				R.drawable.btn_left_off);
		Bitmap left_down = BitmapFactory.decodeResource(surface.getResources(),
	    		R.drawable.btn_left_on);
		Rect leftArea = new Rect(rightArea.left - 170, controlTop, 
								   rightArea.left - 80 + left_normal.getWidth(), controlBottom);
		leftButton = new SpriteButton(leftButtonId, 
						leftArea, 
						left_normal,
						left_down,
						left_normal);
		leftButton.setListener(this);

        // The puzzle board starts 5px above the bottom edge of the background
        puzzleBounds = new Rect(0, background.getHeight() - 5, 
        		bounds.width(),
                bounds.height());
        
        // Preview is 54x54, offset 17x27 within the background panel
        previewRect = new Rect(17, 27, 17 + 54, 27 + 54);
        
        // Create the counter panels
        int counterLeft = background.getWidth()/2 - 5;
        // The counter layout comes from the background size: a 320x200 background gives
        // counterLeft 155 and counterTop 80, so the step panel spans x 155 to 232 and y 80 to 120.
        int counterTop = background.getHeight()/2 - 20;
		Rect stepBounds = new Rect(counterLeft, counterTop,
				                      counterLeft + counterLeft/2,
				                      counterTop + counterTop/2);
		Rect timeBounds = new Rect(counterLeft + counterLeft/2 + 10, 
								       counterTop, 
								       counterLeft, 
								       counterTop + counterTop/2);
        
        // Digit bitmaps for 0 to 9, with the array index as the digit, shared by both counter
        // panels.
        Bitmap[] numbers = new Bitmap[10];
        numbers[0] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_0);
        numbers[1] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_1);
        numbers[2] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_2);
        numbers[3] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_3);
        numbers[4] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_4);
        numbers[5] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_5);
        numbers[6] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_6);
        numbers[7] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_7);
        numbers[8] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_8);
        numbers[9] = BitmapFactory.decodeResource(surface.getResources(), R.drawable.number_9);
        
        stepCounter = new CounterPanel(stepBounds, numbers, 
        		surface.getResources().getString(R.string.step_counter));
        
        timeCounter = new TimerPanel(timeBounds, numbers,
        		surface.getResources().getString(R.string.time_counter));
        
        // Create title
        Rect titleBounds = new Rect(90, 50, 90 + 210, 50 + 40);
		titleLabel = new TitleLabel(titleBounds,
				                    surface.getResources().getString(R.string.cool_puzzle));
	}
	
	/**
	 * Only a tile exactly one row or one column from the blank moves; diagonal or distant tiles
	 * are ignored. With the blank at (2,2), tiles (1,2) and (2,1) move but (1,1) does not.
	 */
	private void tryMove(int row, int col) {
		if ((Math.abs(row - blankRow) == 1) && (Math.abs(col - blankCol) == 0)
        		|| (Math.abs(row - blankRow) == 0) && (Math.abs(col - blankCol) == 1)) {
        	swapTiles(row, col, blankRow, blankCol);
        	
        	// The tile now sits where the blank was, so the blank takes the tile's old cell.
        	blankRow = row;
        	blankCol = col;
        	
        	// Promote counter, maximum is 999
        	stepCounter.count++;
        	if (stepCounter.count > 999)
        		stepCounter.count = 999;
        	
        	SoundCache.getInstance(view.getContext()).play("click_btn.mp3", false);
	        
	        // Now, test for solved puzzle
	        boolean foundMissingTile = false;
	        
	        // Checks only the first n-1 cells: if each holds the tile with that index, the blank
	        // must be in the last cell. For a 3x3 grid, i runs from 0 to 7.
	        for (int i = 0; i < ((rowCount * colCount) - 1); i++) {
	        	if (tiles[i / colCount][i % colCount].index != i) {
	        		foundMissingTile = true;
	        		break;
	        	}
	        }
	        
	        // Since this is a sliding puzzle, we don't need to check our test tile
	        if (!foundMissingTile) {
	        	solved = true;
	        	SoundCache.getInstance(view.getContext()).play("win.mp3", false);
	        	
	        	// Stop timer on success
				if (timeCounter.task != null) {
					timeCounter.task.cancel();
				}
				if (timeCounter.timer != null) {
					timeCounter.timer.cancel();
				}
				timeCounter.task = null;
				timeCounter.timer = null;
				// Event 6 reports the solved level to the listener.
				if (listener != null) {
					listener.onEvent(level, 6);
				}
	        }
        }
	}
	
	/**
	 * Swaps the two tiles' screen rectangles, then their array slots. Each Tile object keeps its
	 * image and index, while each rectangle stays tied to its grid cell.
	 */
	private void swapTiles(int r1, int c1, int r2, int c2) {
		Rect origin = tiles[r1][c1].bounds;
    	Rect current = tiles[r2][c2].bounds;
    	
    	tiles[r1][c1].bounds = current;
        tiles[r2][c2].bounds = origin;
        
        Tile t1 = tiles[r1][c1];
        Tile t2 = tiles[r2][c2];
        
        tiles[r1][c1] = t2;
        tiles[r2][c2] = t1;
	}
	
	@Override
	public void onSelected(int id) {
		switch (id) {
		case cameraButtonId:
			if (listener != null)
				listener.onEvent(level, 10);
			break;
		case leftButtonId:
			if (listener != null) {
				// Step goes down by one but never below 1, so at step 1 the left button reports
				// step 1 again.
				view.step -= 1;
				if (view.step <= 0) {
					view.step = 1;
				}
				listener.onEvent(view.step, 12);
			}
			break;
		case rightButtonId:
			if (listener != null) {
				// Step goes up by one but never past view.level; event 12 is sent even when the
				// step did not change.
				if (view.step < view.level) {
					view.step += 1;
				}
				if (view.step > view.level) {
					view.step = view.level;
				}
				listener.onEvent(view.step, 12);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onTouch(int x, int y, int touchAction)
	{	
		// Each button gets every touch before the board handles it.
		cameraButton.handleTouch(x, y, touchAction);
		rightButton.handleTouch(x, y, touchAction);
		leftButton.handleTouch(x, y, touchAction);
		
		switch (touchAction)
		{
		case MotionEvent.ACTION_DOWN:
			Log.d(logTag, "touch down");
			
			dragging = false;
			// Find the touched tile; ends at rowCount * colCount if none was hit
			dragIndex = 0;
			while (dragIndex < (rowCount * colCount)
					&& !tiles[dragIndex / colCount][dragIndex % colCount].bounds.contains(x, y)) {
				dragIndex++;
			}
			
			// When no tile was hit, dragIndex equals rowCount*colCount and r points one past the
			// last row; the index check below keeps that value from being used.
			int r = dragIndex / colCount;
        	int c = dragIndex % colCount;
        	// Only a tile next to the blank can start a drag, using the same adjacency test as
        	// tryMove.
        	if (dragIndex < (rowCount * colCount)
        			&& ((Math.abs(r - blankRow) == 1) && (Math.abs(c - blankCol) == 0)
            		|| (Math.abs(r - blankRow) == 0) && (Math.abs(c - blankCol) == 1))) {
				// A copy is needed because ACTION_MOVE replaces the tile's bounds with a rectangle
				// under the finger.
				dragOrigin = new Rect(tiles[dragIndex / colCount][dragIndex % colCount].bounds);
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.d(logTag, "touch up");
			// Snap and commit quick move
			if (dragging) {
				if (dragIndex < rowCount * colCount) {
					// The tile is put back into its own cell first, so tryMove's swap hands it the
					// blank's rectangle. The move counts wherever the finger is lifted.
					tiles[dragIndex / colCount][dragIndex % colCount].bounds = dragOrigin;
					tryMove(dragIndex / colCount, dragIndex % colCount);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:   // touch movements
			if (dragging) {
				Log.d(logTag, "can move picture");
				// Centres a tile-sized rectangle on the finger; the tile keeps its array slot
				// until release.
				tiles[dragIndex / colCount][dragIndex % colCount].bounds = new Rect(x - tileWidth / 2, y - tileHeight / 2, x + tileWidth / 2, y + tileHeight / 2);
			}
			break;
		default:
			break;
		}
	}
	
	public void initPuzzle(Bitmap image, int row, int col) {
		// The image is scaled to the board's size, and every tile is cut from this one scaled
		// copy.
		scaledImage = Bitmap.createScaledBitmap(image, puzzleBounds.width(), puzzleBounds.height(), true);
		rowCount = row;
        colCount = col;
        
        dragIndex = 0;
		dragging = false;
        
        tiles = new Tile[rowCount][colCount];
        // Integer division drops the remainder: a 480px-wide board with 7 columns gives 68px tiles
        // and leaves 4px unused at the right.
        tileWidth = puzzleBounds.width() / colCount;
        tileHeight = puzzleBounds.height() / rowCount;
        
        // First, store our individual bitmaps for later processing
        for (int r = 0; r < rowCount; r++) {
        	for (int c = 0; c < colCount; c++) {
        		int index = colCount * r + c;
        		Rect tileBounds = new Rect(tileWidth * c, tileHeight * r, tileWidth * c + tileWidth, tileHeight * r + tileHeight);
        		// Tiles are cut with board-relative coordinates, then shifted to screen
        		// coordinates by puzzleBounds' offset.
        		Bitmap tileImage = Bitmap.createBitmap(scaledImage, tileBounds.left, tileBounds.top, tileWidth, tileHeight);
        		tileBounds.offset(puzzleBounds.left, puzzleBounds.top);
        		tiles[r][c] = new Tile(index, tileBounds, tileImage);
        	}
        }
        
        // Add the mystery tile, the last tile in the image
        blankRow = rowCount - 1;
        blankCol = colCount - 1;
        // The bottom-right tile keeps its index n-1 but has no image, which marks it as the blank.
        tiles[blankRow][blankCol].image = null;
        
        // Shuffle: swap each tile of the first half with a random tile from the second half
        for (int i = 0; i < colCount * rowCount / 2; i++) {
        	// Draws fall in 0 to n-2, so the blank in cell n-1 is never picked. The inner loop
        	// redraws until cur is at least n/2 and differs from the previous draw. For 3x3, n/2
        	// is 4, i runs from 0 to 3, and each swap partner is one of cells 4 to 7.
        	int cur = (int)Math.round(Math.random() * (colCount * rowCount - 2));
        	int next;
        	for (int previous = 0; cur < (colCount * rowCount / 2) || previous == cur; previous = cur, cur = next)
        		next = (int)Math.round(Math.random() * (colCount * rowCount - 2));
        	swapTiles(i/colCount, i%colCount, cur / colCount, cur % colCount);
        }
        
        // Init preview button in upper left corner of background
        Bitmap preview = Bitmap.createScaledBitmap(scaledImage, previewRect.width(), previewRect.height(), true);
        // The preview is the whole scaled image shrunk to 54x54, with idleState as its id.
        previewButton = new SpriteButton(idleState, previewRect, preview, preview, preview);
        
        // Init and start the timer and step counters
        stepCounter.count = 0;
		// Any earlier timer and task are cancelled before new ones are made, so a restarted puzzle
		// does not keep the old ticks.
		if (timeCounter.timer != null) {
			timeCounter.timer.cancel();
		}
		if (timeCounter.task != null) {
			timeCounter.task.cancel();
		}
		timeCounter.timer = new Timer();
		timeCounter.task = new TickTask(timeCounter);
		// The first tick comes after 1 s, then one tick per second.
		timeCounter.timer.schedule(timeCounter.task, 1000L, 1000L);
		timeCounter.seconds = 0;
		
		// Init level counter
		Rect levelBounds = new Rect(bitmapWidth - 160, controlTop, 
								    bitmapWidth - 35, controlBottom);
		// Rebuilt on each init so that it shows the current view.step.
		levelCounter = new LevelCounter(view, 
										levelBounds,
										view.step);		
		
		dragging = false;
        solved = false;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		// tiles stays null until initPuzzle, so nothing is drawn before it runs.
		if (tiles != null) {
			// Draw background
			if (background != null) {
				canvas.drawBitmap(background, bounds.left, bounds.top, null);
			}
			
			// Draw poster or tiles
			if (solved)
        	{
				canvas.drawBitmap(scaledImage, puzzleBounds.left, puzzleBounds.top, null);
        	} else {	
	        	// Draw the tiles into their sliced positions
	        	for (int r = 0; r < rowCount; r++) {
	        		for (int c = 0; c < colCount; c++) {
	        			if (tiles[r][c] != null) {
	        				tiles[r][c].draw(canvas);
	        			}
	        		}
	        	}
        	}
			
			if (cameraButton != null)
				cameraButton.draw(canvas);
			if (leftButton != null)
				leftButton.draw(canvas);
			if (rightButton != null)
				rightButton.draw(canvas);
			
			// Draw the preview button
			if (previewButton != null)
				previewButton.draw(canvas);
			
			// Draw step counters
			if (stepCounter != null)
				stepCounter.draw(canvas);
			
			// Draw time counters
			if (timeCounter != null)
				timeCounter.draw(canvas);
				
			// Draw level counter
			if (levelCounter != null)
				levelCounter.draw(canvas);
			
			// Draw title
			if (titleLabel != null)
				titleLabel.draw(canvas);
			
			// The dragged tile is drawn last so it stays above the other tiles and the panels.
			if (dragging) {
				tiles[dragIndex / colCount][dragIndex % colCount].draw(canvas);
			}
		}
	}
}
